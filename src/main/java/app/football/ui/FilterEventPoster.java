package app.football.ui;

import com.raldeza.ballsaintscore.bean.FilterEvent;

public final class FilterEventPoster<T> implements o.a.a.e.b {
    public FilterEventPoster(FilterEventHost owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public final FilterEventHost owner;
    public final int position;

    /**
     * Posts only when the owner's outer dxqFragment is a FootBallFragment, setting type 1 and this
     * poster's position. A null event is posted as is.
     */
    @Override
    public void a(Object obj) {
        FilterEvent filterEvent = (FilterEvent) obj;
        if (this.owner.outer.dxqFragment instanceof FootBallFragment) {
            if (filterEvent != null) {
                filterEvent.setType(1);
            }
            if (filterEvent != null) {
                filterEvent.setPosition(position);
            }
            t.a.a.c.b().f(filterEvent);
        }
    }


}
