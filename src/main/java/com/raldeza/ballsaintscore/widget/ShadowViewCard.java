/*
 * A FrameLayout that paints a white rounded card with a drop shadow behind its children. The
 * constructor reads the corner radius, shadow color, four insets, shadow offset and shadow blur
 * from styled attributes. It applies the insets as view padding and switches to a software layer.
 * dispatchDraw fills the inset rectangle with the shadowed paint before drawing the children, so
 * the children sit inside the card and the shadow falls into the padding.
 */
package com.raldeza.ballsaintscore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.raldeza.ballsaintscore.R;

import app.res.ResourceIds;

public class ShadowViewCard extends FrameLayout {

    public int shadowColor;
    public int cornerRadius;
    public int paddingTop;

    public int paddingRight;

    public int paddingLeft;

    public int paddingBottom;
    public int shadowOffset;
    public int shadowRadius;


    public ShadowViewCard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedAttr = context.obtainStyledAttributes(attrs, ResourceIds.itemAttrs);
        cornerRadius = typedAttr.getDimensionPixelSize(8, 0);
        shadowColor = typedAttr.getColor(2, getResources().getColor(R.color.shadow_default_color));
        typedAttr.getColor(1, getResources().getColor(R.color.shadow_card_default_color));

        // Each inset defaults to 5 dp and is also applied as padding below, so the card edge and
        // the child area line up.
        paddingTop = typedAttr.getDimensionPixelSize(9, dpToPx(getContext(), 5));
        paddingRight = typedAttr.getDimensionPixelSize(7, dpToPx(getContext(), 5));
        paddingLeft = typedAttr.getDimensionPixelSize(3, dpToPx(getContext(), 5));
        paddingBottom = typedAttr.getDimensionPixelSize(0, dpToPx(getContext(), 5));
        typedAttr.getDimensionPixelSize(5, dpToPx(getContext(), 0));

        // Default is 1 dp
        shadowOffset = typedAttr.getDimensionPixelSize(4, dpToPx(getContext(), 1));
        shadowRadius = typedAttr.getInteger(6, 10);

        typedAttr.recycle();

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Software layer so the paint's shadow layer is drawn
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }


    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.25, which
     * casts to 14.
     */
    public static int dpToPx(final Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        float left = paddingLeft;
        float top = paddingTop;
        float right = getWidth() - paddingRight;
        float bottom = getHeight() - paddingBottom;
        // The same offset on both axes moves the shadow down and to the right by shadowOffset
        // pixels, blurred by shadowRadius.
        p.setShadowLayer(shadowRadius, shadowOffset, shadowOffset, shadowColor);
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, p);
        canvas.save();
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
