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
        // String.valueOf of the JsonElement gives its JSON text, so a string type keeps its quotes
        // and a missing member becomes "null". That is why the comparison below uses a quoted
        // literal.
        String type = jsonObject == null ? null : String.valueOf(jsonObject.get("type"));
        if ("\"login\"".equals(type)) {
            // Reads the field once into a local so the null check and the call use the same
            // listener.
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
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setBlockNetworkImage(true);
        getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        getSettings().setSaveFormData(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        getSettings().setBlockNetworkImage(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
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
