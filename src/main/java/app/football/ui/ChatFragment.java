/*
 * Fragment that shows a match's chat page in a CustomWebView and opens the login screen when the
 * page raises a login event. initView fixes the text zoom and installs the login listener.
 * onResume builds the page address from the match id and, when the current user has a token, adds
 * the encoded display name and a logged-in flag before loading it. Views are found through an
 * id-to-view cache that is cleared when the view is destroyed.
 */
package app.football.ui;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.base.BaseFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.FootBallListBean;
import com.raldeza.ballsaintscore.model.UserModel;
import com.raldeza.ballsaintscore.ui.MeLoginActivity;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;
import com.raldeza.ballsaintscore.widget.CustomWebView;

import java.util.HashMap;

import app.log.util.Logger;

public final class ChatFragment extends BaseFragment<LiveViewModel> {

    /**
     * Maps boxed view ids to views; created lazily by getCachedView and emptied by clearResources
     * and onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Supplies the id for the chat address; when it is null, as after the no-argument constructor,
     * onResume loads nothing.
     */
    public FootBallListBean.BallListContent matchContent;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        WebView chatView = (CustomWebView)this.getCachedView(R.id.web_view_detail_chat);
        WebSettings webSettings = chatView.getSettings();
        // Keeps page text at 100% whatever the system font scale is.
        webSettings.setTextZoom(100);
        ((CustomWebView)this.getCachedView(R.id.web_view_detail_chat)).setLoginAction(
                new CustomWebView.LoginListener() {
                    @Override
                    public void onLogin() {
                        Logger.print("响应登录事件");
                        // No result is read back; the new login state is picked up when onResume
                        // runs again on return.
                        ChatFragment.this.navigateToActivity(MeLoginActivity.class, null);
                    }
                });
    }

    @Override
    public void initListener() {

    }

    public ChatFragment(FootBallListBean.BallListContent content) {
        // this() first sets matchContent to null; the assignment below then replaces it.
        this();
        this.matchContent = content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public Class<LiveViewModel> getViewModelClass() {
        return LiveViewModel.class;
    }

    @Override
    public void clearResources() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed hierarchy, so a recreated view is not served stale
        // references.
        if (viewCache  != null) {
            viewCache.clear();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the page is reloaded with the login state current at that
        // moment.
        if (this.matchContent != null) {
            String baseUrl = (new StringBuilder()).append("https://chat.example/#/chat?matchId=").append(this.matchContent.getId()).append("&platform=2").toString();
            String url;
            if ( UserModel.currentUser.getToken() != null) {
                StringBuilder builder = (new StringBuilder()).append(baseUrl).append("&uname=");
                String userName;
                // With no nickname, the phone number is sent as the name.
                if ( UserModel.currentUser.getNickName() == null) {
                    userName = UserModel.currentUser.getPhone();
                } else {
                    userName = UserModel.currentUser.getNickName();
                }

                // Encoding keeps spaces, & or # in the name from breaking the query string.
                url = builder.append(Uri.encode(userName)).append("&isLogin=true").toString();
            } else {
                url = baseUrl;
            }

            Logger.print("加载聊天对话框：" + url);
            ((CustomWebView)this.getCachedView(R.id.web_view_detail_chat)).loadUrl(url);
        }
    }

    public ChatFragment() {
        this.matchContent = null;
    }

    /**
     * Returns null while the fragment has no view. A lookup that finds nothing is stored as null,
     * which reads back as absent, so that id is searched again on the next call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cache = (View)viewCache.get(id);
        if (cache == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            cache = root.findViewById(id);
            viewCache.put(id, cache);
        }
        return cache;
    }
}
