package app.adapter;

import com.raldeza.ballsaintscore.bean.FootBallListBean;

/**
 * Rows are FootBallListBean.BallListContent items, handled by the three provider instances passed
 * to w below.
 */
public final class BallListAdapter extends g.a.a.a.a.i<FootBallListBean.BallListContent> {
    public BallListAdapter() {
        super(null, 1);
        w(new FootballScoreAdapter());
        w(new OddsAdapter());
        w(new BallStatusProvider());
    }
}
