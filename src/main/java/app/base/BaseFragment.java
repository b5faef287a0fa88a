/*
 * Base for the app's screens built on the Fragmentation library's SupportFragment. It inflates a
 * subclass layout once and keeps the root view for reuse, styles the host activity's status bar,
 * builds the fragment-scoped view model, then calls the init hooks in the order view, data,
 * listeners. It also owns one loading dialog, shown with showLoading and hidden with
 * dismissLoading. onStop dismisses that dialog, so it never stays up after the fragment stops.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.LoadingDialogFragment;

import java.util.Objects;

import me.yokeyword.fragmentation.SupportFragment;

@SuppressWarnings({"unchecked", "unused"})
public abstract class BaseFragment<VM extends AndroidViewModel> extends SupportFragment {

    // Throws NullPointerException before onViewCreated has run, or when getViewModelClass returns
    // null.
    public final VM getViewModel() {
        if (viewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            throw null;
        }
        return viewModel;
    }

    // Set only in onViewCreated, and only when getViewModelClass is non-null; read it through
    // getViewModel.
    public VM viewModel;

    /**
     * 缓存的根View，onCreateView时重复利用，避免重新绘制
     */
    public View rootView;

    // Created lazily by showLoading and reused by every later call.
    public LoadingDialogFragment loadingDialog;

    // 强行全屏
    public boolean isFullScreen() {
        return false;
    }

    //设置显示的布局
    abstract public int getLayoutId();

    //初始化控件
    abstract public void initView();

    //初始化数据
    abstract public void initData();

    //初始化事件
    abstract public void initListener();

    //添加跳转Activity方法
    public void navigateToActivity(Class<?> activityClass, Bundle bundle) {
        // The bundle's extras go into the intent only when the bundle is non-null; the activity is
        // started from this fragment's context.
        Intent mIntent = new Intent();
        mIntent.setClass(requireContext(), activityClass);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
    }

    //设置ViewModel泛型,获取当前的ViewModel的Class对象
    public abstract Class<VM> getViewModelClass();

    //增加显示加载dialog
    public final void showLoading(String showContent) {
        //如果没有创建，进行创建
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment();
        }

        // The text is stored on the dialog before it is shown; the dialog copies it into its text
        // view in onResume.
        loadingDialog.loadingText = showContent;

        // The isAdded check stops a second show of a dialog that is already added; showNow adds
        // it at once, so a second call right after the first sees it added.
        if (!loadingDialog.isAdded()) {
            //显示dialog
            loadingDialog.showNow(getParentFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }

    }

    //增加dismissLoading()方法
    public final void dismissLoading() {
        // dismissAllowingStateLoss lets this run from onStop, after the state may already have
        // been saved, where a plain dismiss can throw IllegalStateException.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = rootView;
        // Once onViewCreated has stored rootView, later calls return that same view instead of
        // inflating again, so view state survives the view being torn down and rebuilt.
        // onViewCreated and the init hooks still run again on the reused view.
        return view == null ? inflater.inflate(getLayoutId(), container, false) : view;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //利用此方法改变Fragment的StatusBar样式

        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Light status bar flag: dark status icons on a light bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//白色界面黑色字体

        //保存根View，onCreateView时复用
        rootView = view;
        /**
         * 布局延伸到透明的状态栏下
         */
        if (isFullScreen()) {
            Activity mActivity = getActivity();
            Objects.requireNonNull(mActivity);
            Window mWindow = mActivity.getWindow();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // setSystemUiVisibility sets the whole flag set, so this value takes the place of the
            // light-status-bar value set above instead of adding to it.
            mWindow.getDecorView().setSystemUiVisibility(option);
            // The status bar color set next is only drawn while this flag is on.
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            mWindow.setStatusBarColor(Color.TRANSPARENT);
        }

        if (getViewModelClass() != null) {
            // A provider keyed on this fragment returns the same instance across configuration
            // changes, so data held in it outlives the view.
            viewModel = new ViewModelProvider(this).get(getViewModelClass());
        }

        initView();
        initData();
        initListener();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the loading dialog each time the fragment stops.
        this.dismissLoading();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearResources();
    }

    public void clearResources() {

    }
}
