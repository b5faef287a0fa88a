/*
 * Handles the two buttons of the match filter dialog, and mode decides what each stored field
 * holds. In mode 0, target is the select-all check box, label is the count text view, and
 * adapterHolder wraps the FootballEventAdapter. In mode 1, target is the MatchFilterDialog, label
 * wraps the FootballEventAdapter, and adapterHolder wraps the CategoryAdapter. Mode 1 builds a
 * FilterEvent from the selected event ids and category, hands it to the dialog's consumer, then
 * closes the dialog.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.common.SnackbarHelper;

import com.raldeza.ballsaintscore.bean.FilterEvent;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;

import kotlin.jvm.internal.Ref;

/**
 * 赛事筛选弹窗的点击事件：mode 0 为全选，mode 1 为确定
 */

public final class FilterClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object label;
    public final Object adapterHolder;

    public FilterClickListener(int mode, Object target, Object label, Object adapterHolder) {
        this.mode = mode;
        this.target = target;
        this.label = label;
        this.adapterHolder = adapterHolder;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                // 全选事件
                Boolean isChecked = null;
                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) this.target;
                if (appCompatCheckBox != null) {
                    isChecked = appCompatCheckBox.isChecked();
                }
                if (!isChecked) {
                    TextView textView = (TextView) this.label;
                    if (textView != null) {
                        // Only unchecking resets the count label, to "0". Checking leaves the
                        // label for other code to update.
                        textView.setText("0");
                    }
                }
                // Every event row copies the check box state, and the following
                // notifyDataSetChanged redraws the whole list.
                for (MatchFilterBean.FootballEventTListBean each : ((FootballEventAdapter) ((Ref.ObjectRef) adapterHolder).element).getData()) {
                    each.setSelect(isChecked);
                }
                ((FootballEventAdapter) ((Ref.ObjectRef) adapterHolder).element).notifyDataSetChanged();
                break;
            case 1:
                // 确定事件
                StringBuffer selectMatch = new StringBuffer();
                for (MatchFilterBean.FootballEventTListBean footballEventTListBean : ((FootballEventAdapter) ((Ref.ObjectRef) label).element).getData()) {
                    if (footballEventTListBean.getSelect()) {
                        // The comma goes only between ids, so selected ids 3 and 7 give "3,7".
                        if (selectMatch.length() > 0) {
                            selectMatch.append(",");
                        }
                        selectMatch.append(footballEventTListBean.getId());
                    }
                }
                String areaId = "";
                // Only the first selected category is used. With none selected, areaId keeps its
                // initial value.
                for (MatchFilterBean.CategoryListBean categoryListBean : ((CategoryAdapter) ((Ref.ObjectRef) adapterHolder).element).getData()) {
                    if (categoryListBean.getSelect()) {
                        areaId = categoryListBean.getId();
                        break;
                    }
                }
                // With no event selected, a snackbar is shown and the method returns before any
                // event is sent, so the dialog stays open.
                if (selectMatch.length() == 0) {
                    SnackbarHelper.instance.showSnackbar("还没选择赛事哦！");
                    return;
                }
                // Flowable.just emits this one event, and observeOn delivers it to the dialog's
                // consumer on the Android main thread. Meanwhile dismiss runs at once on the
                // clicking thread.
                FilterEvent filterEvent = new FilterEvent(0, 0, selectMatch.toString(), areaId);
                // 将筛选事件交给弹窗的订阅者
                Flowable.just(filterEvent).observeOn(AndroidSchedulers.mainThread()).subscribe(((MatchFilterDialog) this.target).consumer);
                ((MatchFilterDialog) this.target).dismiss();
                break;

            default:
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
