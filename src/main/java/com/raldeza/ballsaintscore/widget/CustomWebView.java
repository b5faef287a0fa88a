package com.raldeza.ballsaintscore.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public final class CustomWebView extends WebView {

    public LoginListener loginAction;

    // Bridge URLs have the form js://{json}; a "login" type triggers the login action, and JSON
    // that is malformed, empty or without a type is ignored
    public final void handleJsUrl(String url) {
        String result = url.substring(5, url.length());
        JsonObject jsonObject;
        try {
            jsonObject = new Gson().fromJson(result, JsonObject.class);
        } catch (JsonParseException e) {
            return;
        }
        // toString on a JSON string element keeps its quotes, so the comparison below uses the
        // quoted literal.
        String type = jsonObject == null ? null : String.valueOf(jsonObject.get("type"));
        if ("\"login\"".equals(type)) {
            // Read into a local so the null check and the call see the same listener.
            LoginListener loginAction = this.loginAction;
            if (loginAction != null) loginAction.onLogin();
        }
    }

    public final LoginListener getLoginAction() {
        return this.loginAction;
    }

    public final void setLoginAction(LoginListener loginListener) {
        this.loginAction = loginListener;
    }

    public CustomWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        WebSettings s_2 = getSettings();
        s_2.setUseWideViewPort(true);
        WebSettings s_3 = getSettings();
        s_3.setLoadWithOverviewMode(true);
        WebSettings s_4 = getSettings();
        s_4.setBuiltInZoomControls(false);
        WebSettings s_5 = getSettings();
        s_5.setBlockNetworkImage(true);
        WebSettings s_6 = getSettings();
        s_6.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebSettings s_7 = getSettings();
            s_7.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebSettings s_8 = getSettings();
        s_8.setSaveFormData(true);
        getSettings().setGeolocationEnabled(true);
        WebSettings s_9 = getSettings();
        s_9.setDomStorageEnabled(true);
        WebSettings s_10 = getSettings();
        s_10.setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings s_11 = this.getSettings();
        // The SINGLE_COLUMN call right after replaces this one, so SINGLE_COLUMN is the setting in
        // effect.
        s_11.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        WebSettings s_12 = this.getSettings();
        s_12.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Undoes the image blocking set earlier, so network images end up loading.
        WebSettings s_14 = getSettings();
        s_14.setBlockNetworkImage(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // String.valueOf turns a null request or URL into "null", which fails the prefix
                // test and gets the default handling.
                if (String.valueOf((request == null ? null : request.getUrl())).startsWith("js://")) {
                    handleJsUrl(String.valueOf((request == null ? null : request.getUrl())));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("js://")) {
                    handleJsUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    public interface LoginListener {
        void onLogin();
    }
}
