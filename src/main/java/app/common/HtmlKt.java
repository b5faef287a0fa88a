package app.common;

import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

/**
 * Html的扩展，安全地将html转换成spanned
 */
public final class HtmlKt {
	/**
	 * Empty input and any exception thrown while parsing both return an empty SpannedString.
	 */
	public static final Spanned fromHtml(String $this$fromHtml) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$fromHtml, "$this$fromHtml");
		Spanned result;
		try {
			if (!TextUtils.isEmpty($this$fromHtml)) {
				Spanned spanned = Html.fromHtml($this$fromHtml);
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spanned, "Html.fromHtml(this)");
				result = spanned;
				return result;
			}
			return new SpannedString("");
		} catch (Exception ex) {
			result = new SpannedString("");
			return result;
		}
	}
}
