/*
 * Builds a bottom-sheet filter for matches from a MatchFilterBean. The sheet holds a category
 * list, a team list with its own empty message, a select-all check box, a title and a count text
 * showing the bean's total, and a confirm button. Everything is assembled in the constructor; the
 * sheet is sized to the screen, opened at full height and made non-draggable. The listener objects
 * receive the dialog, the views and Kotlin Ref holders for both adapters. show and dismiss
 * maintain a showing flag that isShowing returns.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.FilterEvent;
import com.raldeza.ballsaintscore.bean.MatchFilterBean;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Ref;

public final class MatchFilterDialog extends BottomSheetDialog {
    public MatchFilterBean filterBean;
    public Consumer<FilterEvent> consumer;

    /**
     * isShowing reports this flag instead of the window state. It is false until show and is reset
     * by each dismiss.
     */
    public boolean showing;

    @Override
    public void show() {
        super.show();
        this.showing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.showing = false;
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    public MatchFilterDialog(MatchFilterBean filterBean, Context context, Consumer<FilterEvent> consumer) {
        super(context, 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(consumer, "consumer");
        this.filterBean = filterBean;
        this.consumer = consumer;
        // Shown for the count when there is no filter bean.
        Integer missingCount = 0;
        // The view is inflated without a parent, so it only gets layout params once setContentView
        // adds it to the sheet. That is why the params are read after that call.
        View contentView = View.inflate(context, R.layout.dialog_filter_match, null);
        this.setContentView(contentView);
        Resources resources = context.getResources();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // the sheet takes 90% of the screen height
        int height = (int) ((double) resources.getDisplayMetrics().heightPixels * 0.9D);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(contentView, "view");
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.height = height;
        contentView.setLayoutParams(layoutParams);
        BottomSheetBehavior behavior = this.getBehavior();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(behavior, "behavior");
        // A peek height equal to the sheet's height opens it fully at once. Turning dragging off
        // stops the user from pulling it down, leaving the close view to dismiss it.
        behavior.setPeekHeight(height);
        BottomSheetBehavior sheetBehavior = this.getBehavior();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sheetBehavior, "behavior");
        sheetBehavior.setDraggable(false);
        RecyclerView typeList = (RecyclerView) this.findViewById(R.id.list_match_type);
        RecyclerView teamList = (RecyclerView) this.findViewById(R.id.list_match_team);
        TextView titleView = (TextView) this.findViewById(R.id.tv_filter_title);
        TextView selectInfoView = (TextView) this.findViewById(R.id.tv_select_info);
        AppCompatButton confirmButton = (AppCompatButton) this.findViewById(R.id.btn_confirm);
        AppCompatCheckBox allCheckBox = (AppCompatCheckBox) this.findViewById(R.id.cb_all);
        if (titleView != null) {
            MatchFilterBean titleBean = this.filterBean;
            // A bean total of 12 gives the title text followed by (12). With no bean the count
            // reads 0.
            titleView.setText("赛事筛选("
                    + String.valueOf(titleBean != null ? Integer.valueOf(titleBean.getTotalCount()) : missingCount) + ")");
        }
        if (selectInfoView != null) {
            // The watcher is attached before the count is first set below, so it also sees that
            // initial value.
            selectInfoView.addTextChangedListener(new PositiveNumberWatcher(confirmButton));
        }
        // The adapters sit in Ref holders that are passed to the listeners, so each listener reads
        // whatever adapter its holder contains at the time.
        Ref.ObjectRef typeAdapterRef = new Ref.ObjectRef<>();
        typeAdapterRef.element = new CategoryAdapter(R.layout.item_match_type);
        Ref.ObjectRef teamAdapterRef = new Ref.ObjectRef<>();
        teamAdapterRef.element = new FootballEventAdapter(R.layout.item_match_team);
        BaseQuickAdapter typeAdapter = (CategoryAdapter) typeAdapterRef.element;
        MatchFilterBean tagsBean = this.filterBean;
        // With no bean the adapters get a null list, which BaseQuickAdapter treats as no items.
        typeAdapter.setNewInstance(tagsBean != null ? tagsBean.getTagsList() : null);
        BaseQuickAdapter teamAdapter = (FootballEventAdapter) teamAdapterRef.element;
        MatchFilterBean teamsBean = this.filterBean;
        teamAdapter.setNewInstance(teamsBean != null ? teamsBean.getFootballMatchTList() : null);
        if (typeList != null) {
            typeList.setAdapter((CategoryAdapter) typeAdapterRef.element);
        }

        if (teamList != null) {
            teamList.setAdapter((FootballEventAdapter) teamAdapterRef.element);
        }

        ((FootballEventAdapter) teamAdapterRef.element).setEmptyView(R.layout.view_list_empty);
        FrameLayout emptyLayout = ((FootballEventAdapter) teamAdapterRef.element).getEmptyLayout();
        if (emptyLayout != null) {
            TextView emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty_data);
            if (emptyText != null) {
                emptyText.setText("暂无相关赛事类型");
            }
        }

        if (allCheckBox != null) {
            // The box is checked before its listeners are attached, so this initial state does not
            // fire them.
            allCheckBox.setChecked(true);
        }

        if (selectInfoView != null) {
            MatchFilterBean countBean = this.filterBean;
            selectInfoView.setText(String.valueOf(countBean != null ? Integer.valueOf(countBean.getTotalCount()) : missingCount));
        }

        ((CategoryAdapter) typeAdapterRef.element).setOnItemClickListener(new CategoryClickListener(this, typeAdapterRef, teamAdapterRef, allCheckBox, titleView, selectInfoView));
        ((FootballEventAdapter) teamAdapterRef.element).setOnItemClickListener(new FootballEventClickListener(teamAdapterRef, allCheckBox, selectInfoView));
        if (allCheckBox != null) {
            // The same listener class serves the check box here (first argument 0) and the confirm
            // button below (first argument 1), each with its own captured arguments.
            allCheckBox.setOnClickListener(new FilterClickListener(0, allCheckBox, selectInfoView, teamAdapterRef));
        }

        // The check box carries both a click listener and a checked-change listener, built from
        // the same count view and team adapter holder.
        if (allCheckBox != null) {
            allCheckBox.setOnCheckedChangeListener(new SelectAllCheckListener(allCheckBox, selectInfoView, teamAdapterRef));
        }

        View closeView = this.findViewById(R.id.iv_filter_close);
        if (closeView != null) {
            closeView.setOnClickListener(new DismissClickListener(this));
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new FilterClickListener(1, this, teamAdapterRef, typeAdapterRef));
        }

    }
}
