/*
 * Shows one date cell per CalendarBean: the day as month-day text, the weekday name, and a
 * selected state on both texts taken from the item's select flag.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.CalendarBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CalendarDateAdapter extends BaseQuickAdapter<CalendarBean,BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder holder, CalendarBean item){
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvWeek = holder.getView(R.id.tv_week);
        // A null timestamp gives empty text. Otherwise the millisecond time is formatted in the
        // device's default time zone, so a time on the 7th of March prints as 03-07.
        Long dateTime = item.getDateTime();
        String date;
        if (dateTime != null) {
            try {
                date = new SimpleDateFormat("MM-dd").format(new Date(dateTime.longValue()));
            } catch (Exception e) {
                e.printStackTrace();
                date = "";
            }
        } else {
            date = "";
        }
        tvDate.setText(date);
        tvWeek.setText(item.getWeekName());
        tvDate.setSelected(item.getSelect());
        tvWeek.setSelected(item.getSelect());
    }
    public CalendarDateAdapter() {
        super(R.layout.item_ball_schedule_date, null);
    }
}
