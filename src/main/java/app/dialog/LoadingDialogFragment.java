/*
 * Non-cancelable loading dialog with a spinning icon and a line of text. initView works out the
 * side margin that makes the base dialog about contentWidthDp wide. onResume puts in loadingText
 * and starts a Timer whose ticks post to a Handler, which turns the icon 10 degrees per tick.
 * onStop stops the timer and resets the angle. Views are looked up through findCachedView, whose
 * cache is cleared when the view is destroyed.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DialogViewModel;

import app.base.BaseDialogFragment;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public final class LoadingDialogFragment extends BaseDialogFragment<DialogViewModel> {

    public float contentWidthDp = 85f;//dp 内容宽度

    public String loadingText = "加载中...";

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public Class<DialogViewModel> getViewModelClass() {
        return DialogViewModel.class;
    }

    @Override
    public void initView() {
        Context context = requireContext();
        float screenWidth = requireContext().getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080 px screen at density 3 with 85 dp content, dpToPx(85.5) = 257 and the
        // margin is (1080 - 257) / 2 = 411.5 px, which becomes (int)(137.2 + 0.5) = 137 dp.
        // onStart then gives a width of 1080 - 2 * 413 = 254 px, about 85 dp.
        float marginPx = (screenWidth - dpToPx(requireContext(), contentWidthDp + 0.5f)) / 2;
        //将边距从px换算回dp
        horizontalMarginDp = (int) (marginPx / context.getResources().getDisplayMetrics().density + 0.5f);
        // onStart runs after this and applies it, so neither back nor a touch outside closes the
        // dialog.
        cancelable = false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    public float rotationAngle;//旋转角度
    /**
     * Looper.myLooper is the looper of the thread that creates this fragment, so messages are
     * handled on that thread; creating the fragment on a thread without a looper throws
     * NullPointerException here.
     */
    public Handler rotationHandler = new Handler(Objects.requireNonNull(Looper.myLooper()), new Handler.Callback() {
        @Override
        public final boolean handleMessage(@NonNull Message it) {
            // At 10 degrees per tick and one tick every 20 ms, the icon turns 500 degrees per
            // second.
            rotationAngle = rotationAngle + 10F;
            ImageView imageView = (ImageView) findCachedView(R.id.imageView_Loading);
            if (imageView != null) {
                imageView.setRotation(rotationAngle);
            }

            return true;
        }
    });//旋转图标动画

    public Timer loadingTimer; //图标旋转定时器

    @Override
    public void onResume() {
        super.onResume();
        TextView loadingTextView = (TextView) findCachedView(R.id.textView_Loading);
        // Set on every resume, so the dialog shows the loadingText current at that time.
        loadingTextView.setText(this.loadingText);
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        loadingTimer = new Timer();
        // TimerTask runs off the main thread, so the rotation goes through the handler. Each
        // onResume cancels the Timer of the last one and makes a new one, which onStop cancels.
        loadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                rotationHandler.sendEmptyMessage(0);
            }
        }, 0L, 20L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset so the next time the dialog is shown the spin starts from 0.
        rotationAngle = 0.0F;
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }

        loadingTimer = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void clearResources() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public View findCachedView(int i) {
        // The map is created on first use and maps a view id to its view; a lookup made before the
        // fragment has a view returns null and stores nothing.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        HashMap cache = viewCache;
        View view = (View) cache.get(i);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(i);
            cache.put(i, view);
        }

        return view;
    }

    /**
     * Cleared when the view is destroyed, so lookups after the view is rebuilt search the new
     * view.
     */
    public HashMap viewCache;
}
