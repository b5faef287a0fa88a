/*
 * Toggles the tapped event's selection in the match filter, then recounts the selected events to
 * set the select-all box and the selected-count label. The event adapter is read from a shared Ref
 * holder at tap time.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

import java.util.Iterator;

import kotlin.jvm.internal.Ref;

public final class FootballEventClickListener implements OnItemClickListener {
    public final Ref.ObjectRef eventAdapterRef;
    public final AppCompatCheckBox selectAllCheckBox;
    public final TextView selectedCountView;

    public FootballEventClickListener(Ref.ObjectRef eventAdapterRef, AppCompatCheckBox selectAllCheckBox, TextView selectedCountView) {
        this.eventAdapterRef = eventAdapterRef;
        this.selectAllCheckBox = selectAllCheckBox;
        this.selectedCountView = selectedCountView;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MatchFilterBean.FootballEventTListBean eventListBean = ((FootballEventAdapter) eventAdapterRef.element).getData().get(position);
        // The flag is flipped first, so the count below already includes this tap.
        eventListBean.setSelect(!eventListBean.getSelect());

        int count = 0;
        Iterator eventIterator = ((FootballEventAdapter) eventAdapterRef.element).getData().iterator();

        while (eventIterator.hasNext()) {
            MatchFilterBean.FootballEventTListBean it = (MatchFilterBean.FootballEventTListBean) eventIterator.next();
            if (it.getSelect()) {
                ++count;
            }
        }

        if (selectAllCheckBox != null) {
            // The box is checked only when every event is selected: with 5 events and 4 selected,
            // selecting the fifth gives count 5 and checks it, and unselecting any one unchecks
            // it.
            selectAllCheckBox.setChecked(count == adapter.getData().size());
        }

        if (selectedCountView != null) {
            // The label shows the number of selected events, not the total.
            selectedCountView.setText(String.valueOf(count));
        }

        ((FootballEventAdapter) eventAdapterRef.element).notifyDataSetChanged();
    }
}
