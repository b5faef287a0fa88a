/*
 * Turns an epoch-millisecond timestamp into relative Chinese text for the last four days, or into
 * a formatted date after that. A null timestamp gives an empty string on both paths.
 */
package app.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeFormatter {
    public static final String formatRelativeTime(Long milliSecond, boolean fullYear) {
        String str;
        StringBuilder sb;
        if (milliSecond == null) {
            return "";
        }
        // Whole minutes elapsed. A timestamp in the future gives a negative count, which lands in
        // the first branch. Example: 150 minutes ago gives 2 in the hours branch.
        long minutes = (System.currentTimeMillis() - milliSecond) / 60000;
        if (minutes < 60) {
            sb = new StringBuilder();
            sb.append(minutes);
            str = " 分钟前";
        } else if (minutes < 60 * 24) {
            sb = new StringBuilder();
            sb.append(minutes / 60);
            str = " 小时前";
        } else if (minutes < 60 * 24 * 4) {
            sb = new StringBuilder();
            sb.append((minutes / 60) / 24);
            str = " 天前";
        } else {
            return formatDate(milliSecond, fullYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm");
        }
        sb.append(str);
        return sb.toString();
    }

    public static final String formatDate(Long milliSecond, String style) {
        try {
            if (milliSecond == null) {
                return "";
            }
            // A bad pattern throws inside SimpleDateFormat, and the catch turns it into an empty
            // string.
            return new SimpleDateFormat(style).format(new Date(milliSecond));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
