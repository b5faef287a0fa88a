// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), with only the members
// this app calls: min/max value, displayed values and value. No XML attributes are read.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows three rows with the selected value in the middle, highlighted. A vertical drag scrolls the
 * values; a tap above or below the middle row moves one step.
 */
public class NumberPickerView extends View {

    private static final int ROWS = 3;

    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float selectedTextSize;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** How far the rows are dragged from their rest position, in pixels (positive = down). */
    private float offset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        selectedTextSize = textSize * 1.2f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    /** Labels for minValue..maxValue; index 0 is the label of minValue. */
    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    private String label(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (selectedTextSize * 2.5f * ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float middleTop = row * (ROWS / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, middleTop, getWidth(), middleTop, paint);
        canvas.drawLine(0, middleTop + row, getWidth(), middleTop + row, paint);
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) {
                continue;
            }
            boolean selected = i == 0;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? 0xFF333333 : 0xFFAAAAAA);
            paint.setFakeBoldText(selected);
            float rowCenterY = middleTop + row / 2f + i * row + offset;
            float baseline = rowCenterY - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(label(v), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || maxValue < minValue) {
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep a bottom sheet or scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset += event.getY() - lastY;
                    // Dragging down brings smaller values to the middle.
                    while (offset > row / 2f && value > minValue) {
                        value--;
                        offset -= row;
                    }
                    while (offset < -row / 2f && value < maxValue) {
                        value++;
                        offset += row;
                    }
                    if ((value == minValue && offset > 0) || (value == maxValue && offset < 0)) {
                        offset = 0;
                    }
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    float middleTop = row * (ROWS / 2);
                    if (event.getY() < middleTop) {
                        setValue(value - 1);
                    } else if (event.getY() > middleTop + row) {
                        setValue(value + 1);
                    }
                    performClick();
                }
                // On release the rows snap back to their rest position in a single frame, with no
                // fling or settle animation, unlike the library's picker, which scrolls smoothly
                // to the nearest value.
                offset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
