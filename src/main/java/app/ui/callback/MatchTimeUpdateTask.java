/*
 * Timer task that sets the match detail activity's minute label from the match's status and tee
 * time. Each run reads both values from the shared content object at that moment, so a status
 * change made elsewhere shows up on the next tick. Status 1 counts minutes from the tee time up to
 * 45+. Other statuses except 2 add 45 and cap at 90+.
 */
package app.ui.callback;

import android.view.View;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.ui.MatchDetailActivity;

import java.util.TimerTask;

/**
 * Updates the match clock shown in the match detail screen on the UI thread.
 */
public final class MatchTimeUpdateTask extends TimerTask {


    public final FootBallListBean.BallListContent content;

    public final MatchDetailActivity activity;

    @Override
    public void run() {
        // TimerTask.run executes on the Timer's thread, so the view work is posted to the
        // activity's UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Status 2 shows a fixed label and hides the pointer view.
                if (MatchTimeUpdateTask.this.content.getMatchStatus() == 2) {
                    TextView tv = (TextView)MatchTimeUpdateTask.this.activity.findViewById(R.id.tv_match_time);
                    tv.setText("中");
                    TextView tv2 = (TextView)MatchTimeUpdateTask.this.activity.findViewById(R.id.tv_match_time_pointer);
                    tv2.setVisibility(View.GONE);

                } else {
                    TextView tv = (TextView)MatchTimeUpdateTask.this.activity.findViewById(R.id.tv_match_time);
                    String time = null;
                    long min = 0L;
                    int status = MatchTimeUpdateTask.this.content.getMatchStatus();
                    long teeTime = MatchTimeUpdateTask.this.content.getTeeTime();
                    // more than 10 digits means the tee time is in milliseconds
                    long startTime = String.valueOf(teeTime).length() > 10 ? teeTime / 1000 : teeTime;
                    long now = System.currentTimeMillis() / 1000;
                    // Whole minutes from tee to the current minute. Example: start 1000 and now
                    // 4630 give (4630 − 10 − 1000) / 60 = 60.
                    long matchRunning = (now - now % 60 - startTime) / 60;
                    if (status != 1) {
                        // 45 is added to the count here. A result of 45 or less, reached when the
                        // count is zero or negative, shows as 46. Above 90 the label is "90+", or
                        // "90+10" for status 5. A count of 20 shows 65, and a count of 50 gives
                        // 95, which shows "90+".
                        min = 45 + matchRunning;
                        matchRunning = min > 45 ? min : 46;
                        if (matchRunning > 90) {
                            time = status == 5 ? "90+10" : "90+";
                        } else {
                            time = String.valueOf(matchRunning);
                        }
                    } else {
                        // Status 1 shows at least minute 1, and any count above 45 shows as "45+".
                        if (matchRunning > 0) {
                            min = matchRunning;
                        } else {
                            min = 1;
                        }

                        if (min > 45) {
                            time = "45+";
                        } else {
                            time = String.valueOf(min);
                        }
                    }

                    tv.setText(time);
                }

            }
        });
    }

    public MatchTimeUpdateTask(FootBallListBean.BallListContent content, MatchDetailActivity activity) {
        this.content = content;
        this.activity = activity;
    }
}
