// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh.layout.SmartRefreshLayout),
// with only the members this app calls.
package com.scwang.smart.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (declared in XML). Pulling down while the content is at its top, past
 * the header height, starts a refresh; pulling up at its end, or a RecyclerView content scrolling
 * to its end, starts a load-more. Each state lasts until finishRefresh / finishLoadMore.
 * A spinner shows in the gap above the content while pulling down or refreshing, and over the
 * bottom of the content while pulling up or loading.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.6f;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int indicatorSize;
    private final int headerHeight;
    private final int touchSlop;
    private View content;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float offset;
    private float downY;
    private float dragStartY;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorSize = Math.round(32 * density);
        headerHeight = Math.round(60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are plain ProgressBar spinners in this stub, while
        // SmartRefreshLayout itself shows a RefreshHeader and RefreshFooter, supplied by
        // setRefreshHeader, setRefreshFooter or a default creator.
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
        // The header goes under the content; the footer is added after the XML children so it
        // draws over the content's bottom.
        addView(header);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Enters the refreshing state and calls the refresh listener; false if busy. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(0);
        loadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null;
    }

    private void setState(RefreshState newState) {
        state = newState;
        applyOffset(offset);
    }

    /** Moves the content by value (positive down) and places the spinners to match. */
    private void applyOffset(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(value - headerHeight);
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        boolean loading = state == RefreshState.Loading;
        footer.setTranslationY(loading ? 0 : Math.max(0, value + headerHeight));
        footer.setVisibility(loading || value < 0 ? VISIBLE : INVISIBLE);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (offset == target) {
            applyOffset(target);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    if (child instanceof RecyclerView) {
                        ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView rv, int dx, int dy) {
                                if (dy > 0 && !rv.canScrollVertically(1)
                                        && state == RefreshState.None && canLoadMore()) {
                                    startLoadMore();
                                }
                            }
                        });
                    }
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View c = content();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int w = 0;
        int h = 0;
        if (c != null) {
            measureChild(c, widthSpec, heightSpec);
            w = c.getMeasuredWidth();
            h = c.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(w + padH, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(h + padV, getSuggestedMinimumHeight()), heightSpec));
        if (c != null) {
            c.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - padH, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - padV, MeasureSpec.EXACTLY));
        }
        int size = MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY);
        header.measure(size, size);
        footer.measure(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        View c = content();
        if (c != null) {
            c.layout(left, top, right, bottom);
        }
        int x = (left + right - indicatorSize) / 2;
        int gap = (headerHeight - indicatorSize) / 2;
        header.layout(x, top + gap, x + indicatorSize, top + gap + indicatorSize);
        footer.layout(x, bottom - gap - indicatorSize, x + indicatorSize, bottom - gap);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return true;
    }

    /** Tracks the first pointer; returns true while a pull is in progress. */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getActionIndex() == 0 && ev.getPointerCount() > 1) {
                    // The second pointer becomes the first; rebase so the offset does not jump.
                    downY = ev.getY(1);
                    dragStartY = downY - offset / DRAG_RATE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                View c = content();
                if (state == RefreshState.None && c != null) {
                    float dy = y - downY;
                    if (dy > touchSlop && !c.canScrollVertically(-1)) {
                        dragStartY = y;
                        setState(RefreshState.PullDownToRefresh);
                    } else if (dy < -touchSlop && canLoadMore() && !c.canScrollVertically(1)) {
                        dragStartY = y;
                        setState(RefreshState.PullUpToLoad);
                    }
                }
                float max = headerHeight * 3f;
                if (state == RefreshState.PullDownToRefresh) {
                    applyOffset(Math.min(max, Math.max(0f, (y - dragStartY) * DRAG_RATE)));
                } else if (state == RefreshState.PullUpToLoad) {
                    applyOffset(Math.max(-max, Math.min(0f, (y - dragStartY) * DRAG_RATE)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.PullDownToRefresh) {
                    // In this stub the state stays PullDownToRefresh (or PullUpToLoad) for the
                    // whole drag, even past the header height, while SmartRefreshLayout itself
                    // moves to ReleaseToRefresh (or ReleaseToLoad) once the pull passes that
                    // height.
                    if (offset >= headerHeight) {
                        startRefresh();
                    } else {
                        setState(RefreshState.None);
                        animateTo(0);
                    }
                } else if (state == RefreshState.PullUpToLoad) {
                    if (-offset >= headerHeight) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        animateTo(0);
                    }
                }
                return false;
            default:
                break;
        }
        return state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }
}
