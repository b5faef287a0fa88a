/*
 * Provides a full-size overlay frame that holds three child layouts (loading, empty and network
 * error) and consumes touches so views beneath it get none. The constructor inflates all three
 * children and hides them, and create() attaches a hidden instance to a parent. show() reveals the
 * loading child and starts a 50 ms main-thread timer that spins the loading icon. reset() hides
 * everything, zeroes the tick count and disposes the timer, so a later show() starts a fresh one.
 */
package app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 加载中、空数据、网络错误状态视图
 */
public final class LoadingStateView extends FrameLayout {
    /**
     * Counts 50 ms timer ticks since the last reset; the icon angle is derived from it.
     */
    public long elapsedTicks;
    public View emptyView;
    public View errorView;
    public ImageView loadingIcon;
    public View loadingView;
    public TextView loadingText;
    /**
     * Non-null while the spin timer runs; show() checks it to avoid a second timer, and reset()
     * disposes and clears it.
     */
    public Disposable timerSubscription;

    public final void show() {
        hideAll();
        loadingView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // A repeated show() while spinning only re-shows the loading child; the running timer and
        // its tick count carry on.
        if (this.timerSubscription != null) {
            return;
        }
        this.timerSubscription = Observable.interval(50L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long value) {
                LoadingStateView view = LoadingStateView.this;
                long ticks = view.elapsedTicks += 1L;
                // Each tick turns the icon 20 degrees, so a full turn takes 18 ticks (900 ms);
                // tick 19, for example, gives 380 % 360 = 20 degrees.
                view.loadingIcon.setRotation((float) (ticks * 20) % 360);
            }
        });
    }

    public final void hideAll() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Only this method stops the spin timer; hideAll() leaves it running and the tick count
     * unchanged.
     */
    public final void reset() {
        hideAll();
        this.setVisibility(View.GONE);
        this.elapsedTicks = 0L;
        Disposable sub = this.timerSubscription;
        if (sub != null) {
            sub.dispose();
        }
        // Clearing the field is what lets the next show() create a new timer.
        this.timerSubscription = null;
    }

    /**
     * Returning true consumes every touch, so taps on the overlay never fall through to the views
     * underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public final void setLoadingContent(String showContent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(showContent, "showContent");
        loadingText.setText(showContent);
    }

    public LoadingStateView(Context context) {
        super(context, null);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Each child is inflated without attaching, so its layout params can be replaced before it
        // is added below.
        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, this, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "LayoutInflater.from(cont\u2026log_loading, this, false)");
        this.loadingView = loadingView;
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_list_empty, this, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "LayoutInflater.from(cont\u2026_list_empty, this, false)");
        this.emptyView = loadingView;
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_list_neterror, this, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "LayoutInflater.from(cont\u2026st_neterror, this, false)");
        this.errorView = loadingView;
        // Each child gets its own centered MATCH_PARENT params; children are added as loading,
        // empty, error, so a later one draws over an earlier one if several are visible.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.loadingView.setLayoutParams(params);
        // The loading layout must contain imageView_Loading and textView_Loading; the not-null
        // checks throw if either is missing.
        loadingView = this.loadingView.findViewById(R.id.imageView_Loading);

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView.findViewById\u2026>(R.id.imageView_Loading)");
        this.loadingIcon = (ImageView) loadingView;
        loadingView = this.loadingView.findViewById(R.id.textView_Loading);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loadingView, "loadingView.findViewById(R.id.textView_Loading)");
        this.loadingText = (TextView) loadingView;
        this.addView(this.loadingView);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.emptyView.setLayoutParams(params);
        this.addView(this.emptyView);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.errorView.setLayoutParams(params);
        this.addView(this.errorView);
        this.setClickable(true);
        // All three children start hidden, but the frame itself stays visible until create() or
        // reset() hides it.
        this.hideAll();
    }

    /**
     * Builds an overlay that fills viewGroup, hides it, and appends it as the last child so it
     * draws above earlier siblings.
     */
    public static final LoadingStateView create(Context context, ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        LoadingStateView loadState = new LoadingStateView(context);
        loadState.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadState.setVisibility(View.GONE);
        viewGroup.addView(loadState);
        return loadState;
    }
}
