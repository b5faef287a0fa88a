/*
 * Converts an HTML string to a Spanned without throwing: empty input and any exception from
 * Html.fromHtml both yield an empty SpannedString, while a null argument is still rejected by the
 * null check.
 */
package app.common;

import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

/**
 * Html的扩展，安全地将html转换成spanned
 */
public final class HtmlKt {
	public static final Spanned fromHtml(String html) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(html, "html");
		try {
			if (!TextUtils.isEmpty(html)) {
				Spanned spanned = Html.fromHtml(html);
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spanned, "Html.fromHtml(html)");
				return spanned;
			}
			return new SpannedString("");
		} catch (Exception ex) {
			return new SpannedString("");
		}
	}
}
