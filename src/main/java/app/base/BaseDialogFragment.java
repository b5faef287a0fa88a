/*
 * Centered dialog base that inflates a subclass layout, runs the same view-model and init-hook
 * sequence as the bottom-sheet base, and sizes its window in onStart. onStart reads the public
 * fields dimAmount, horizontalMarginDp and cancelable. initView runs earlier, from onViewCreated,
 * so a subclass that changes them there sees the new values applied to the window. onDestroyView
 * forwards to clearResources.
 */
package app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raldeza.ballsaintscore.R;

import java.util.Objects;

/**
 * 基础dialog的基类，继承这个基类需要传入一个泛型参数
 * VM 继承AndroidViewModel的viewModel
 */
@SuppressWarnings({"unchecked"})
public abstract class BaseDialogFragment<VM extends AndroidViewModel> extends androidx.fragment.app.DialogFragment {

    //设置XML文件
    abstract public int getLayoutId();

    //初始化view
    abstract public void initView();

    //处理数据
    abstract public void initData();

    //事件监听等
    abstract public void initListener();

    public abstract Class<VM> getViewModelClass();

    //辅助修改dialog的尺寸和边界
    public final  float dimAmount = 0.5f;//背景暗量[0 - 1.0f]
    // The dialog width is the screen width minus this margin on each side, as worked out in
    // onStart.
    public int horizontalMarginDp = 25 ;//水平边距(dp)
    public boolean cancelable = true;//是否允许点击外部取消
    // Converts dp to whole pixels, rounding to nearest: 25.5 dp at density 3 gives (int)(76.5 +
    // 0.5) = 77.
    public final int dpToPx(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme returns the style set by setStyle in onCreate.
        return new Dialog(requireContext(), getTheme());
    }

    //为了dialog修改边界，和背景暗量
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        Objects.requireNonNull(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.dimAmount = dimAmount;
            int width = requireContext().getResources().getDisplayMetrics().widthPixels;

            // Adds 0.5 dp before converting. Example: on a 1080 px wide screen at density 3 with a
            // 25 dp margin, dpToPx(25.5) = 77, so the width is 1080 - 2 * 77 = 926 px, and the
            // height wraps the content.
            int marginPx = dpToPx(requireContext(), horizontalMarginDp + 0.5f);
            wlp.width = width - 2 * marginPx;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
        // Both the fragment's flag and the dialog's own flag are set from the cancelable field.
        setCancelable(cancelable);

        Dialog currentDialog = this.getDialog();
        if (currentDialog != null) {
            currentDialog.setCancelable(cancelable);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            throw new NullPointerException(getClass().getSimpleName() + "   getLayoutId()方法还没有设置View");
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearResources();
    }

    public void clearResources() {

    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The instance is not stored here; the call only creates the fragment-scoped view model
        // before initView, and a null class skips it.
        if (getViewModelClass() != null) {
            new ViewModelProvider(this).get(getViewModelClass());
        }
        initView();

        initData();//处理数据

        initListener();//初始化监听
    }
}
