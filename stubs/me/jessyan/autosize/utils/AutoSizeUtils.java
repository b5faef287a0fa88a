// Stand-in for AndroidAutoSize (me.jessyan:autosize) AutoSizeUtils, with only the member this app
// calls: dp2px.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    /** Converts dp to whole pixels with the context's display metrics, rounding to nearest. */
    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
