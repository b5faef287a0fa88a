/*
 * Checks the article detail screen. It is opened with an article id extra, requests that article
 * from the server from TestSupport, and fills the title, read count, time line and a WebView body.
 * The response arrives off the test thread, so each test polls the main looper with awaitMain
 * until the expected view state appears. Robolectric's ShadowWebView records the HTML handed to
 * loadDataWithBaseURL and the last loaded URL. The tests read the body markup, the image-click
 * script and the registered JavaScript bridge from those records, without rendering anything.
 */
package com.raldeza.ballsaintscore.ui;

import static com.raldeza.ballsaintscore.TestSupport.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.InformationDetailBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Called once so the server exists before the first activity requests an article.
        TestSupport.server();
    }

    private static InformationDetailActivity open(long id) {
        // The id goes in as a long extra under the key "id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
    }

    private static String text(InformationDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleRunsTheImageScriptAndBothBackButtonsClose() {
        InformationDetailActivity activity = open(506);
        // The title stays empty until the response has been applied, so a non-empty title marks
        // that the views are filled.
        awaitMain(() -> text(activity, R.id.text_view_information_detail_title).length() > 0);

        assertEquals("切尔西客场不敌曼城，主帅赛后表态", text(activity, R.id.text_view_information_detail_title));
        assertEquals("411", text(activity, R.id.text_view_information_detail_look)); // 410 in the seed, plus this read
        assertEquals("BallSaintScore-20 小时前", text(activity, R.id.text_view_information_detail_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view_show_information_detail).getVisibility());
        WebView web = activity.findViewById(R.id.custom_webview_information);
        ShadowWebView shadow = shadowOf(web);
        // The body is read from what the activity passed to loadDataWithBaseURL, since nothing is
        // rendered here.
        String html = shadow.getLastLoadDataWithBaseURL().data;
        // Each paragraph's text is prefixed with two em spaces.
        assertTrue(html, html.contains("<p>&emsp;&emsp;切尔西一比三负于曼城，主帅表示球队仍在进步。</p>"));

        // Once the page has loaded, the asset's script wires every image to the page's bridge.
        shadow.getWebViewClient().onPageFinished(web, "about:blank");
        // The script is injected as a javascript: URL, so it shows up as the last loaded URL.
        String script = shadow.getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:(function(){") && script.endsWith(")()"));
        assertTrue(script, script.contains("android.showImage(this.src)"));
        // The script calls android.showImage, which only reaches the activity if the bridge object
        // is registered under that same name.
        assertTrue(shadow.getJavascriptInterface("android") instanceof InformationDetailActivity.ImageClickBridge);

        activity.findViewById(R.id.my_info_back).performClick();
        assertTrue(activity.isFinishing());
        // A fresh activity is opened because the first one is already finishing after its back
        // click.
        InformationDetailActivity second = open(506);
        second.findViewById(R.id.button_information_detail_more).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void aFailedRequestShowsTheNetworkMessageAndTheEmptyView() {
        // The next article request answers 500, so the activity takes its failure path.
        TestSupport.server().failNext("/api/articles/articleDetail", 500);
        InformationDetailActivity activity = open(505);
        View empty = activity.findViewById(R.id.linear_layout_information_empty);
        awaitMain(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view_show_information_detail).getVisibility());
        assertTrue(hasText(activity.getWindow().getDecorView(), "网络异常，请稍后再试"));
    }

    @Test
    public void anUnknownArticleShowsTheEmptyViewWithoutTheNetworkMessage() {
        // Id 999 matches no article, so the empty view appears but the network message must not.
        // This separates "no such article" from a failed request.
        InformationDetailActivity activity = open(999);
        View empty = activity.findViewById(R.id.linear_layout_information_empty);
        awaitMain(() -> empty.getVisibility() == View.VISIBLE);

        assertFalse(hasText(activity.getWindow().getDecorView(), "网络异常，请稍后再试"));
    }

    @Test
    public void theBodyIsCleanedOfStylesLineBreaksAndParagraphAttributes() {
        InformationDetailActivity activity = open(-1); // no id: no request, the bean is handed in below
        InformationDetailBean bean = new InformationDetailBean();
        bean.setContent("<style type=\"text/css\">p{color:red}</style><p class=\"a\">甲<br></p>\n<p style=\"b\">乙</p>");
        // Posting straight to the view model's LiveData runs the same rendering a server response
        // would.
        activity.getViewModel().detailLiveData.setValue(new BaseBean<>(bean));

        String html = shadowOf((WebView) activity.findViewById(R.id.custom_webview_information)).getLastLoadDataWithBaseURL().data;
        // The expected string pins the whole cleaning: the style block, the br tag, the newline
        // and the paragraph attributes are removed, and the body sits between the activity's
        // htmlHead and htmlTail.
        assertEquals(activity.htmlHead + "<p>&emsp;&emsp;甲</p>&emsp;&emsp;乙</p>" + activity.htmlTail, html);
    }

    /**
     * Walks the view tree depth first and returns true at the first TextView whose text equals the
     * given string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
