/*
 * A BaseSnackbar subtype whose layout widens match_parent children to the full width inside its
 * padding after the normal measure pass.
 */
package com.raldeza.ballsaintscore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.BaseSnackbar;

public final class KokSnackbar extends BaseSnackbar<KokSnackbar> {

    public KokSnackbar(ViewGroup parent, View content, BaseSnackbar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static final class SnackbarLayout extends BaseSnackbar.SnackbarLayout {

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = this.getChildCount();
            // Width inside the padding: a measured 400 px with 16 px padding on each side gives
            // 368.
            int availableWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();

            // Stretch match_parent children to the width left inside the padding
            for (int i = 0; i < childCount; i++) {
                View child = this.getChildAt(i);
                if (child.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // The exact height spec keeps the child's measured height, so only its width
                    // changes. Children with other width settings keep their first measurement.
                    child.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }

        }
    }

    public  static final int DURATION_SHORT = 0;
}
