/*
 * Turns off the away-team name highlight on the held list entry when a KokScoreTextView calls
 * onRecover. Each of the four accepted kind values, 0 through 3, runs the same
 * setAwayNameLight(false) call.
 */
package app.adapter;

import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.widget.KokScoreTextView;

/**
 * 比分文字恢复时取消客队名称高亮
 */

public final class NameLightResetListener implements KokScoreTextView.RecoverListener {
    public final int kind;
    /**
     * Stored untyped and cast only inside onRecover, so passing a wrong object fails late, when
     * recovery fires, with a ClassCastException.
     */
    public final Object content;

    public NameLightResetListener(int kind, Object content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final void onRecover() {
        switch (kind) {
            case 0:
                ((FootBallListBean.BallListContent) content).setAwayNameLight(false);
                break;
            case 1:
                ((FootBallListBean.BallListContent) content).setAwayNameLight(false);
                break;
            case 2:
                ((FootBallListBean.BallListContent) content).setAwayNameLight(false);
                break;
            case 3:
                ((FootBallListBean.BallListContent) content).setAwayNameLight(false);
                break;

            default:
                // Any kind outside 0–3 throws a NullPointerException here.
                throw null;
        }
    }
}
