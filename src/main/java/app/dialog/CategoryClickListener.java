/*
 * Handles a tap on a category in the match filter dialog. The tapped category becomes the only
 * selected one, all of its events are marked selected and shown in the event list, and the
 * select-all box, title and count labels are set to match. Both adapters are read from shared
 * Kotlin Ref holders at tap time, so whichever adapter a holder holds then is the one used.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Ref;

public final class CategoryClickListener implements OnItemClickListener {

    public final MatchFilterDialog filterDialog;
    public final Ref.ObjectRef categoryAdapterRef;
    public final Ref.ObjectRef eventAdapterRef;
    public final AppCompatCheckBox selectAllCheckBox;
    public final TextView filterTitleView;
    public final TextView countView;

    /**
     * categoryAdapterRef 和 eventAdapterRef 是外部共享的引用，
     * 通过它们取得当前的分类适配器和赛事适配器
     */
    public CategoryClickListener(MatchFilterDialog filterDialog, Ref.ObjectRef categoryAdapterRef, Ref.ObjectRef eventAdapterRef,
                                 AppCompatCheckBox selectAllCheckBox, TextView filterTitleView, TextView countView) {
        this.filterDialog = filterDialog;
        this.categoryAdapterRef = categoryAdapterRef;
        this.eventAdapterRef = eventAdapterRef;
        this.selectAllCheckBox = selectAllCheckBox;
        this.filterTitleView = filterTitleView;
        this.countView = countView;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes the category adapter's current data.
        MatchFilterBean.CategoryListBean categoryListBean = ((CategoryAdapter) categoryAdapterRef.element).getData().get(position);
        // A category with count 0 gets an empty event list and an unchecked select-all box.
        if (categoryListBean.getCount() > 0) {
            List<MatchFilterBean.FootballEventTListBean> eventList = categoryListBean.getFootballEventTList();
            Iterator eventIterator = eventList.iterator();
            while (eventIterator.hasNext()) {
                MatchFilterBean.FootballEventTListBean it = (MatchFilterBean.FootballEventTListBean) eventIterator.next();
                it.setSelect(true);
            }
            ((FootballEventAdapter) eventAdapterRef.element).setNewInstance(eventList);
            // The new list goes in before the box is checked, because setChecked fires the box's
            // change listener when its state changes, and a SelectAllCheckListener reads the event
            // adapter's size at that moment.
            if (selectAllCheckBox != null) {
                selectAllCheckBox.setChecked(true);
            }
        } else {
            if (selectAllCheckBox != null) {
                selectAllCheckBox.setChecked(false);
            }
            ((FootballEventAdapter) eventAdapterRef.element).setNewInstance(null);
        }
        // Clearing every flag and then setting the tapped one leaves exactly one selected
        // category, even when the same category is tapped again.
        Iterator categoryIterator = ((CategoryAdapter) categoryAdapterRef.element).getData().iterator();
        while (categoryIterator.hasNext()) {
            MatchFilterBean.CategoryListBean it = (MatchFilterBean.CategoryListBean) categoryIterator.next();
            it.setSelect(false);
        }
        categoryListBean.setSelect(true);
        if (filterTitleView != null) {
            // The title and the count label both use the category's count field, not the size of
            // its event list.
            filterTitleView.setText("赛事筛选(" + categoryListBean.getCount() + ")");
        }

        if (countView != null) {
            countView.setText(String.valueOf(categoryListBean.getCount()));
        }
        ((CategoryAdapter) categoryAdapterRef.element).notifyDataSetChanged();
    }
}
