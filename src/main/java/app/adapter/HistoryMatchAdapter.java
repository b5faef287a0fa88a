/*
 * Binds a team's recent-match rows: date, competition, both team names, full-time and half-time
 * score, a result label and a road label. The result and road codes 0, 1 and 3 each pick a label
 * and one of three colors. colorResultTeams also colors the tracked team's name and score. The
 * tracked team is identified by homeId, given at construction and compared with each match's home
 * id.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.RecentListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryMatchAdapter extends BaseQuickAdapter<RecentListBean, BaseViewHolder> {


    /**
     * Id of the team whose history is shown; colorResultTeams uses it to decide which side of each
     * row to highlight.
     */
    public String homeId;

    public HistoryMatchAdapter(String homeId) {
        super(R.layout.item_history_match_inner);
        this.homeId = homeId;
    }

    /**
     * @param holder viewHolder
     * @param item   bean
     */
    @Override
    public void convert(BaseViewHolder holder, RecentListBean item) {
        TextView tv_match_time = holder.getView(R.id.tv_match_time);
        TextView tv_match_name = holder.getView(R.id.tv_match_name);
        TextView tv_left_team_name = holder.getView(R.id.tv_left_team_name);
        TextView tv_right_team_name = holder.getView(R.id.tv_right_team_name);
        TextView tv_score_left = holder.getView(R.id.tv_score_left);
        TextView tv_score_right = holder.getView(R.id.tv_score_right);
        TextView tv_score_bottom = holder.getView(R.id.tv_score_bottom);
        TextView tv_retult = holder.getView(R.id.tv_retult);
        TextView tv_panlu = holder.getView(R.id.tv_panlu);

        tv_match_name.setText(item.getMatchName());
        // createTime is in seconds and Date expects milliseconds, so it is scaled by 1000 before
        // formatting.
        long createTime = item.getCreateTime() * 1000;
        String date;
        try {
            // A new formatter is built per bind in the device's default locale and time zone; an
            // exception leaves the date empty.
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTime));
        } catch (Exception ex) {
            ex.printStackTrace();
            date = "";
        }
        tv_match_time.setText(date);
        // team names longer than five characters are shortened
        String homeName = item.getHomeNmae();
        if (!TextUtils.isEmpty(homeName)) {
            // For example, a ten-character name keeps its first five characters plus "...", while
            // a name of exactly five characters stays whole.
            if (homeName.length() > 5) {
                homeName = homeName.substring(0, 5) + "...";
            }
        } else {
            // Null and empty names both end here, so the view is cleared and a recycled row shows
            // no old name.
            homeName = "";
        }
        tv_left_team_name.setText(homeName);
        String awayName = item.getAwayName();
        if (!TextUtils.isEmpty(awayName)) {
            if (awayName.length() > 5) {
                awayName = awayName.substring(0, 5) + "...";
            }
        } else {
            awayName = "";
        }
        tv_right_team_name.setText(awayName);
        tv_score_bottom.setText("(" + item.getHalfScore() + ")");
        // finallyScore is expected as "home-away": "2-1" splits into "2" and "1". Limit 0 means no
        // split limit. A value with no hyphen yields one element, so get(1) throws.
        List<String> scoreList = kotlin.text.StringsKt.split(item.getFinallyScore(), new String[]{"-"},false, 0);
        tv_score_left.setText(scoreList.get(0));
        tv_score_right.setText(scoreList.get(1));
        int color;
        // Result codes 0, 1 and 3 each set a label and a text color and color the teams; any other
        // code only blanks the label.
        switch (item.getWinOrLose()) {
            case 0:
                tv_retult.setText("负");
                colorResultTeams("负",homeId,item.getHomeId(),tv_left_team_name,tv_score_left,tv_right_team_name,tv_score_right);
                color=Color.parseColor("#4E927C");
                tv_retult.setTextColor(color);
                break;
            case 1:
                tv_retult.setText("平");
                tv_retult.setTextColor(Color.parseColor("#3B7CEC"));
                colorResultTeams("平",homeId,item.getHomeId(),tv_left_team_name,tv_score_left,tv_right_team_name,tv_score_right);
                break;
            case 3:
                tv_retult.setText("胜");
                colorResultTeams("胜",homeId,item.getHomeId(),tv_left_team_name,tv_score_left,tv_right_team_name,tv_score_right);
                color=Color.parseColor("#FD3729");
                tv_retult.setTextColor(color);
                break;
            default:
                tv_retult.setText("");
        }
        // The road code uses the same 0/1/3 scheme and the same three colors as the result above.
        switch (item.getRoad()){
            case 0:
                tv_panlu.setText("输");
                color=Color.parseColor("#4E927C");
                tv_panlu.setTextColor(color);
                break;
            case 1:
                tv_panlu.setText("走");
                color=Color.parseColor("#3B7CEC");
                tv_panlu.setTextColor(color);
                break;
            case 3:
                tv_panlu.setText("赢");
                color=Color.parseColor("#FD3729");
                tv_panlu.setTextColor(color);
                break;
            default:
                tv_panlu.setText("");
        }
    }

    /**
     * Colors the tracked team's name and score. When homeId is not this match's home id, the guest
     * views are colored instead. The other side keeps the layout's plain color.
     */
    public final void colorResultTeams(String result, String homeId, String curHomeId, TextView tvHome, TextView tvHomeScore, TextView tvGuest, TextView tvGuestScore) {
        // All four views are first reset to the plain color, so the side that is not highlighted
        // never keeps a color from a recycled row.
        int plain = ContextCompat.getColor(tvHome.getContext(), R.color.detail_text_dark);
        for (TextView view : new TextView[]{tvHome, tvHomeScore, tvGuest, tvGuestScore}) view.setTextColor(plain);
        com.orhanobut.logger.Logger.d("战绩 " + result + "  主队：" + tvHome.getText() + "   " + homeId + "     " + Intrinsics.areEqual(tvHome.getText().toString(), curHomeId) + ' ');
        // Intrinsics.areEqual treats two nulls as equal, so a null homeId matches a null
        // curHomeId.
        if (!Intrinsics.areEqual(homeId, curHomeId)) {
            // Reassigning the parameters points the coloring below at the guest name and score.
            tvHome = tvGuest;
            tvHomeScore = tvGuestScore;
        }
        String color = "";
        switch (result) {
            case "胜":
                color = "#FD3729";
                break;
            case "负":
                color = "#4E927C";
                break;
            case "平":
                color = "#3B7CEC";
                break;
        }
        tvHome.setTextColor(Color.parseColor(color));
        tvHomeScore.setTextColor(Color.parseColor(color));
    }
}
