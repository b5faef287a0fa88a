package app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.raldeza.ballsaintscore.bean.MatchFilterBean;

import java.util.Iterator;

/**
 * Toggles one event, then recounts all of them so select-all and the count always match the list.
 */
public final class FootballEventClickListener implements g.a.a.a.a.l.a {
    public final p.q.b.i eventAdapterRef;
    public final AppCompatCheckBox selectAllCheckBox;
    public final TextView selectedCountView;

    public FootballEventClickListener(p.q.b.i eventAdapterRef, AppCompatCheckBox selectAllCheckBox, TextView selectedCountView) {
        this.eventAdapterRef = eventAdapterRef;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectedCountView = selectedCountView;
    }

    @Override
    public final void i(g.a.a.a.a.a<?, ?> adapter, View view, int position) {
        MatchFilterBean.FootballEventTListBean eventListBean = (MatchFilterBean.FootballEventTListBean) ((FootballEventAdapter) eventAdapterRef.e).a_3.get(position);
        eventListBean.setSelect(!eventListBean.getSelect());

        int count = 0;
        Iterator eventIterator = ((FootballEventAdapter) eventAdapterRef.e).a_3.iterator();

        while (eventIterator.hasNext()) {
            MatchFilterBean.FootballEventTListBean it = (MatchFilterBean.FootballEventTListBean) eventIterator.next();
            if (it.getSelect()) {
                ++count;
            }
        }

        if (selectAllCheckBox != null) {
            // Select-all is checked only when every event is selected. For example, 5 of 5 checks
            // it, and 4 of 5 unchecks it.
            selectAllCheckBox.setChecked(count == adapter.a_3.size());
        }

        if (selectedCountView != null) {
            selectedCountView.setText(String.valueOf(count));
        }

        ((FootballEventAdapter) eventAdapterRef.e).notifyDataSetChanged();
    }
}
