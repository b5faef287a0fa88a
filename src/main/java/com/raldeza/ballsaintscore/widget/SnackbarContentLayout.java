/*
 * A LinearLayout for snackbar content that holds a message TextView and an action Button, looked
 * up by id in onFinishInflate, which must run before onMeasure uses them. onMeasure first caps the
 * width at maxWidth. It then either places the message and action side by side or stacks them
 * vertically with the action below, and sets the message's vertical padding to match.
 * updateOrientationAndPadding reports whether anything changed, so the extra measure pass runs
 * only when needed.
 */
package com.raldeza.ballsaintscore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;

import app.res.ResourceIds;
import app.ui.widget.BaseSnackbar;

public class SnackbarContentLayout extends LinearLayout implements BaseSnackbar.ContentViewCallback {

    public TextView messageView;

    public Button actionView;

    public int maxInlineActionWidth;

    // Returns true when the orientation or the message padding changed
    public final boolean updateOrientationAndPadding(int orientation, int topPadding, int bottomPadding) {
        int oldOrientation = this.getOrientation();
        boolean changed = false;
        if (orientation != oldOrientation) {
            setOrientation(orientation);
            changed = true;
        }

        // Padding is written only when it differs, so an unchanged layout reports false and skips
        // a remeasure.
        if (this.messageView.getPaddingTop() != topPadding || this.messageView.getPaddingBottom() != bottomPadding) {
            View view = this.messageView;
            // Keeps the horizontal padding in the same relative or absolute form it was set in.
            if (view.isPaddingRelative()) {
                view.setPaddingRelative(view.getPaddingStart(), topPadding, view.getPaddingEnd(), bottomPadding);
            } else {
                view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), bottomPadding);
            }
            changed = true;
        }

        return changed;
    }


    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.themeAttrs);
        // Both limits default to -1. Any value of zero or less turns off the check in onMeasure
        // that uses it.
        this.maxWidth = a.getDimensionPixelSize(0, -1);
        this.maxInlineActionWidth = a.getDimensionPixelSize(7, -1);
        a.recycle();
    }


    public Button getActionView() {
        return this.actionView;
    }


    public TextView getMessageView() {
        return this.messageView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These ids must be in the inflated layout and must name a TextView and a Button, or the
        // casts fail.
        View view = this.findViewById(R.id.snackbar_text);
        this.messageView = (TextView) view;
        view = this.findViewById(R.id.snackbar_action);
        this.actionView = (Button) view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.maxWidth > 0) {
            int measuredWidth = this.getMeasuredWidth();
            int maxWidth = this.maxWidth;
            if (measuredWidth > maxWidth) {
                // Reassigning widthMeasureSpec makes the later remeasure use the capped width too.
                // A measured 600 against a max of 480 becomes exactly 480.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        int multiLineVPadding = this.getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical_2lines);
        int singleLineVPadding = this.getResources().getDimensionPixelSize(R.dimen.design_snackbar_padding_vertical);
        Layout layout = this.messageView.getLayout();
        // The line count comes from the layout of the pass just run, so it reflects the capped
        // width.
        boolean isMultiLine = layout.getLineCount() > 1;
        boolean remeasure = false;
        // A multi-line message with a wide action puts the action below the text
        if (isMultiLine && this.maxInlineActionWidth > 0 && this.actionView.getMeasuredWidth() > this.maxInlineActionWidth) {
            // Bottom padding is the difference of the two dimensions, e.g. 24 and
            // 14 give 24 above and 10 below.
            if (this.updateOrientationAndPadding(LinearLayout.VERTICAL, multiLineVPadding, multiLineVPadding - singleLineVPadding)) {
                remeasure = true;
            }
        } else {
            int messagePadding = isMultiLine ? multiLineVPadding : singleLineVPadding;
            // The same padding goes above and below the message.
            if (this.updateOrientationAndPadding(LinearLayout.HORIZONTAL, messagePadding, messagePadding)) {
                remeasure = true;
            }
        }

        // A second pass is needed because the new orientation or padding changes the children's
        // sizes.
        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public int maxWidth;
}
