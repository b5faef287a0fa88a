package app.football.ui;

import com.raldeza.ballsaintscore.bean.FilterEvent;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public final class FilterEventPoster implements Consumer<FilterEvent> {
    public FilterEventPoster(ScoreHomeFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final ScoreHomeFragment owner;
    public final int position;

    /**
     * Posts only when the owner's currentFragment is a FootBallFragment, setting type 1 and this
     * poster's position. A null event is posted as is.
     */
    @Override
    public void accept(FilterEvent filterEvent) {
        if (this.owner.getCurrentFragment() instanceof FootBallFragment) {
            if (filterEvent != null) {
                filterEvent.setType(1);
                filterEvent.setPosition(position);
            }
            EventBus.getDefault().post(filterEvent);
        }
    }


}
