/*
 * Shows one news article fetched by id. initData reads the "id" extra and, when it is present,
 * shows a loading view and launches InformationDetailCoroutine on InformationViewModel. The result
 * comes back through detailLiveData: the observer fills in the title, view count and time, cleans
 * the HTML body, and loads it into the CustomWebView wrapped in htmlHead and htmlTail. A non-zero
 * code or missing content switches to the empty state through showEmptyState. The web view refuses
 * all link navigation, runs a script from assets each time a page finishes loading, and exposes
 * ImageClickBridge to page script as "android".
 */
package com.raldeza.ballsaintscore.ui;

import android.text.TextPaint;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import app.log.util.Logger;
import app.base.BaseViewModelActivity;
import app.viewmodel.coroutine.InformationDetailCoroutine;
import app.viewmodel.coroutine.InformationDetailErrorHandler;
import app.common.SnackbarHelper;
import app.common.TimeFormatter;
import app.ui.widget.LoadingStateView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.InformationDetailBean;
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

/**
 * 资讯详情
 */
public final class InformationDetailActivity extends BaseViewModelActivity<InformationViewModel> implements View.OnClickListener {

    /**
     * 通过id请求对应的详情
     */
    public long informationId = -1;

    /**
     * Created in initListener over the root FrameLayout. initData and the observer null-check it,
     * so while it has not been created they skip it.
     */
    public LoadingStateView loadingView;

    public HashMap viewCache;

    /**
     * Opening markup for every article. It styles the content div and its images, and it opens the
     * html, body and content-div elements that htmlTail closes.
     */
    public String htmlHead = "<html><head><style> \n" +
            " .content{font-size:40px;text-indent:2em;} body{padding-right:25px;padding-left:25px;}\n" +
            " \n" +
            " img{width:100%;border-radius:28px;} </style></head><body><div class=\"content\">";

    public String htmlTail = "</div></body></html>";

    /**
     * Both shouldOverrideUrlLoading overloads return true, which tells the WebView the app has
     * handled the URL, so tapped links never navigate; nothing further is done with them.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        //网页加载完成时调用
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                super.onPageFinished(view, url);
                if (view != null) {

                    // The whole asset img_add_action.txt is read and run as "javascript:(" + text
                    // + ")()", so the file must hold a function expression. A file containing
                    // function(){...} becomes the URL javascript:(function(){...})().
                    StringBuilder builder = new StringBuilder("javascript:(");

                    InputStream open = getAssets().open("img_add_action.txt");

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream, which ends the loop; chunks of up
                    // to 1024 bytes are appended in order.
                    while ((len = open.read(buf)) > 0) {
                        byteArrayOutputStream.write(buf, 0, len);
                    }
                    open.close();
                    // toString decodes the bytes with the platform default charset.
                    String jsText = byteArrayOutputStream.toString();
                    view.loadUrl(builder.append(jsText).append(")()").toString());
                }
            } catch (Throwable throwable) {
                // An IOException from reading the asset is rethrown unchecked.
                throw sneakyThrow(throwable);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_detial;
    }

    @Override
    public Class<InformationViewModel> getViewModelClass() {
        return InformationViewModel.class;
    }

    @Override
    public void initData() {
        // -1 means "no id": a missing extra yields -1, and then no request is made and the loading
        // view is not shown.
        informationId = getIntent().getLongExtra("id", -1);

        if (informationId != -1) {

            if (loadingView != null) {
                loadingView.show();
            }
            InformationViewModel model = getViewModel();
            // The response arrives later through detailLiveData and is handled by the observer in
            // initObserver.
            model.launchRequest(new InformationDetailCoroutine(model, informationId, null), new InformationDetailErrorHandler(model, null));
        }
    }

    @Override
    public void initListener() {
        // The loading view attaches to this root. The back button and the "more" button both go to
        // onClick, and the web view gets webViewClient plus an ImageClickBridge that page script
        // can reach as "android".
        FrameLayout frameLayoutRoot = (FrameLayout) findCachedView(R.id.frame_layout_information_detail_root);

        loadingView = LoadingStateView.create(this, frameLayoutRoot);

        ((FrameLayout)findCachedView(R.id.my_info_back)).setOnClickListener(this);
        ((AppCompatButton)findCachedView(R.id.button_information_detail_more)).setOnClickListener(this);

        ((com.raldeza.ballsaintscore.widget.CustomWebView)findCachedView(R.id.custom_webview_information)).setWebViewClient(webViewClient);

        ((com.raldeza.ballsaintscore.widget.CustomWebView)findCachedView(R.id.custom_webview_information)).addJavascriptInterface(new ImageClickBridge(), "android");
    }

    @Override
    public void initObserver() {
        // loadingView is reset first on every delivery, whether it reports success or failure.
        getViewModel().detailLiveData.observeNonNull(this, it -> {

            if (loadingView != null) {
                loadingView.reset();
            }

            int code = it.getCode();

            // Any non-zero code counts as a failure: a snackbar reports a network error and the
            // empty state replaces the article.
            if (code != 0) {
                SnackbarHelper.instance.showSnackbar("网络异常，请稍后再试");
                showEmptyState(this, true);
                return Unit.INSTANCE;
            }

            InformationDetailBean detailBean = it.getData();

            // A null data object or null content also shows the empty state, but without the
            // snackbar.
            if (detailBean != null && detailBean.getContent() != null) {
                showEmptyState(this, false);

                TextView textViewInformationDetailTitle = (TextView) findCachedView(R.id.text_view_information_detail_title);
                TextPaint textViewInformationDetailTitleTp = textViewInformationDetailTitle.getPaint();
                // Fake bold makes the paint draw the title bold instead of switching to a bold
                // typeface.
                textViewInformationDetailTitleTp.setFakeBoldText(true);

                InformationDetailBean infoDetailBean = it.getData();

                // A null title is shown as an empty string.
                String title = "";
                if (infoDetailBean != null && infoDetailBean.getTitle() != null) {
                    title = it.getData().getTitle();
                }
                textViewInformationDetailTitle.setText(title);

                TextView textViewInformationDetailLook = (TextView) findCachedView(R.id.text_view_information_detail_look);
                textViewInformationDetailLook.setText(String.valueOf(it.getData().getCountView()));

                TextView textViewInformationDetailTime = (TextView) findCachedView(R.id.text_view_information_detail_time);
                // The time line reads: app name, a hyphen, then createTime in the relative form
                // produced by TimeFormatter.
                textViewInformationDetailTime.setText(getResources().getString(R.string.app_name) + "-" + TimeFormatter.formatRelativeTime(it.getData().getCreateTime(), true));

                String detailContent = it.getData() != null ? it.getData().getContent() : null;

                // Cleanup runs in order: newlines first, then each exact lowercase "<br>", then
                // style blocks. Because newlines are already gone, the greedy style pattern
                // removes everything from the first "<style" to the last closing style tag, so
                // "a<style>x</style>b<style>y</style>c" becomes "ac".
                String replace1 = detailContent != null ? detailContent.replace("\n", "")
                        : null;
                String replace2 = replace1 != null ? replace1.replace("<br>", "")
                        : null;
                String replace3 = replace2 != null ? replace2.replaceAll("<style.*>[\\s\\S]*</\\s*style\\s*>", "")
                        : null;

                Logger.print("页面过滤前 " + replace3);

                // 依次将每个 <p> 开始标签替换为两个全角空格
                Pattern pattern = Pattern.compile("(<p\\s*style=[^>]*>)|(<p\\s*class=[^>]*>)|<p\\s*>(\\s*)");
                // Each pass rescans from index 0. The loop ends because "&emsp;&emsp;" contains no
                // "<p". For example, "<p>a<p class=x>b" becomes "&emsp;&emsp;a&emsp;&emsp;b".
                while (replace3 != null) {
                    // The pattern covers "<p style=...>", "<p class=...>" and a bare "<p>", and
                    // the bare form also consumes the whitespace after it, so "<p>  a" becomes
                    // "&emsp;&emsp;a". A tag such as "<p id=x>" matches none of them and stays as
                    // it is.
                    Matcher matcher = pattern.matcher(replace3);
                    if (!matcher.find(0)) {
                        break;
                    }
                    replace3 = replace3.substring(0, matcher.start()) + "&emsp;&emsp;" + replace3.substring(matcher.end());
                }

                // The page loaded next is htmlHead, an added "<p>", the cleaned content and
                // htmlTail, rendered as text/html in UTF-8.
                Logger.print("页面展示内容" + replace3);

                ((com.raldeza.ballsaintscore.widget.CustomWebView)findCachedView(R.id.custom_webview_information)).loadDataWithBaseURL(null, htmlHead + "<p>" + replace3 + htmlTail, "text/html", "UTF-8", null);
            } else {
                showEmptyState(this, true);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * 展示缺省状态
     */
    public static void showEmptyState(InformationDetailActivity activity, boolean show) {

        // Toggles between the empty layout and the article scroll view; after any call exactly one
        // of them is VISIBLE and the other is GONE.
        if (show) {
            LinearLayout linearLayoutInformationEmpty = (LinearLayout) activity.findCachedView(R.id.linear_layout_information_empty);

            linearLayoutInformationEmpty.setVisibility(View.VISIBLE);

            ScrollView scrollViewShowInformationDetail = (ScrollView) activity.findCachedView(R.id.scroll_view_show_information_detail);

            scrollViewShowInformationDetail.setVisibility(View.GONE);
        } else {
            LinearLayout linearLayoutInformationEmpty = (LinearLayout) activity.findCachedView(R.id.linear_layout_information_empty);

            linearLayoutInformationEmpty.setVisibility(View.GONE);

            ScrollView scrollViewShowInformationDetail = (ScrollView) activity.findCachedView(R.id.scroll_view_show_information_detail);

            scrollViewShowInformationDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Both the back button and the "more" button close the screen; a null view is ignored.
        Integer id = v != null ? v.getId() : null;
        if (id != null && id == R.id.my_info_back) {
            finish();
        } else if (id != null && id == R.id.button_information_detail_more) {
            finish();
        }
    }

    /**
     * 按 id 缓存查找到的 View
     */
    public View findCachedView(int id) {
        // A view that is not found is cached as null and looked up again on the next call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * 不声明受检异常，原样抛出
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception is rethrown
        // unchanged without being declared; the method never returns.
        throw (T) thrown;
    }

    public static final class ImageClickBridge {
        @JavascriptInterface
        public final void showImage(String url) {
            Logger.print("点击图片:" + url);
        }
    }

}
