package app.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.raldeza.ballsaintscore.bean.FootBallListBean;

import java.util.List;

/**
 * Rows are FootBallListBean.BallListContent items, handled by the three provider instances passed
 * to addItemProvider below.
 */
public final class BallListAdapter extends BaseProviderMultiAdapter<FootBallListBean.BallListContent> {
    public BallListAdapter() {
        super();
        addItemProvider(new FootballScoreAdapter());
        addItemProvider(new OddsAdapter());
        addItemProvider(new BallStatusProvider());
    }

    /**
     * Live matches (1 first half, 2 half time, 3 second half, 5 extra time) get the running
     * minute (FootballScoreAdapter, type 0); matches not started (0) get the odds row
     * (OddsAdapter, type 1); every other status gets the status label (BallStatusProvider, type 2).
     */
    @Override
    protected int getItemType(List<? extends FootBallListBean.BallListContent> data, int position) {
        switch (data.get(position).getMatchStatus()) {
            case 1:
            case 2:
            case 3:
            case 5:
                return 0;
            case 0:
                return 1;
            default:
                return 2;
        }
    }
}
