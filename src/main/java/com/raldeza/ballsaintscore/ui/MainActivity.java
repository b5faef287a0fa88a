/*
 * Runs a bottom tab bar where six radio buttons switch among six root fragments held in one
 * container. initData loads all six with the first visible. Each onClick branch shows the chosen
 * fragment, hides the one in currentFragment, then stores the new one, so currentFragment must
 * always name the visible fragment. While the protocol_is_init preference is unset or false,
 * initView shows a privacy dialog whose agree callback requests storage permissions. Two back
 * presses within two seconds finish the activity, and onDestroy stops websocket work.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.WebsocketEvent;
import com.raldeza.ballsaintscore.viewmodel.MainViewModel;

import app.base.BaseViewModelActivity;
import app.ui.callback.BooleanObserver;
import app.football.ui.DataListHomeFragment;
import app.football.ui.InformationFragment;
import app.football.ui.MeFragment;
import app.football.ui.ScoreFragment;
import app.football.ui.ScoreHomeFragment;
import app.football.ui.ShareFragment;
import app.common.SnackbarHelper;
import androidx.work.WorkManager;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public final class MainActivity extends BaseViewModelActivity<MainViewModel> implements
        View.OnClickListener {

    /**
     * Raw map from boxed view id to View, filled only by findCachedView and created on its first
     * call.
     */
    public HashMap viewCache;
    public SupportFragment firstFragment = new ScoreHomeFragment();
    public SupportFragment secondFragment = new ScoreFragment();
    public SupportFragment thirdFragment = new InformationFragment();
    public SupportFragment fourthFragment = new MeFragment();
    public SupportFragment fifthFragment = new ShareFragment();
    public SupportFragment sixthFragment= new DataListHomeFragment();
    /**
     * Starts as firstFragment because initData makes index 0 the visible one; every tab branch
     * passes it as the fragment to hide.
     */
    public SupportFragment currentFragment = firstFragment;

    @Override public void initData() {
        // Index 0 selects firstFragment as the shown fragment, and the other five are added
        // hidden.
        loadMultipleRootFragment(R.id.frameLayout,0,firstFragment,secondFragment,thirdFragment,
                fourthFragment,fifthFragment,sixthFragment);
    }

    @Override public void initView() {
        setStatusBarColor(R.color.white);
        ((RadioButton)findCachedView(R.id.rb_1))
                .setOnClickListener(this);

        ((RadioButton)findCachedView(R.id.rb_2))
                .setOnClickListener(this);

        ((RadioButton)findCachedView(R.id.rb_4))
                .setOnClickListener(this);

        ((RadioButton)findCachedView(R.id.rb_5))
                .setOnClickListener(this);
        ((RadioButton)findCachedView(R.id.rb_6))
                .setOnClickListener(this);
        ((RadioButton)findCachedView(R.id.rb_7))
                .setOnClickListener(this);
        // Requests storage permissions once the protocol dialog has been handled
        Function0<Unit> permissionCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                new RxPermissions(MainActivity.this)
                        .request(
                                 "android.permission.WRITE_EXTERNAL_STORAGE"
                                ,"android.permission.READ_EXTERNAL_STORAGE"
                        )
                        .subscribe(BooleanObserver.INSTANCE);
                return Unit.INSTANCE;
            }
        };
        // Show the private protocol dialog until it has been accepted once
        if (!getSharedPreferences("private_protocol", Context.MODE_PRIVATE).getBoolean("protocol_is_init", false)) {
            PrivateProtocol.PrivacyDialogFragment dialog = new PrivateProtocol.PrivacyDialogFragment();
            // The dialog decides when to invoke this callback; when the dialog is skipped, no
            // permission request is made here.
            dialog.agreeCallback = permissionCallback;
            dialog.show(getSupportFragmentManager(), "private");
        }
    }
    @Override public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override public void initObserver() {

    }
    /**
     * setSystemUiVisibility replaces all flags with the light-status-bar flag on every click, so
     * rb_5 and rb_6 override it afterwards with a transparent bar.
     */
    @Override public void onClick(View view) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A null view gives a null id, which the switch turns into -1 so no case matches.
        Integer id = view!=null?view.getId():null;

        switch (null != id ? id : -1) {
            case R.id.rb_1:
                // Shows the first argument and hides the second; clicking the already shown tab
                // passes the same fragment twice.
                showHideFragment(firstFragment, currentFragment);
                currentFragment = firstFragment;
                break;

            case R.id.rb_2:
                showHideFragment(secondFragment, currentFragment);
                currentFragment = secondFragment;
                break;

            case R.id.rb_4:
                showHideFragment(thirdFragment, currentFragment);
                currentFragment = thirdFragment;
                break;

            case R.id.rb_5:
                setTransparentStatusBar();
                showHideFragment(fourthFragment, currentFragment);
                currentFragment = fourthFragment;
                break;

            case R.id.rb_6:
                setTransparentStatusBar();
                showHideFragment(fifthFragment, currentFragment);
                currentFragment = fifthFragment;
                break;
            case R.id.rb_7:
                showHideFragment(sixthFragment, currentFragment);
                currentFragment = sixthFragment;
                break;
        }
    }

    @Override public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    /**
     * Time in milliseconds of the last prompting back press; it starts at 0, so the first press
     * always prompts.
     */
    public long lastBackPressTime;

    @Override public void onDestroy() {
        super.onDestroy();
        // Posts a STOP event with an empty payload on the default bus before the tagged work is
        // cancelled.
        EventBus.getDefault().post(new WebsocketEvent(WebsocketEvent.STOP, ""));
        // Cancel the work tagged "websocket" on the background executor
        WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("websocket");

    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 skips auto-repeats from a held key, so holding back cannot exit.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Require a second back press within two seconds to exit
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                // Example: a press at 10000 ms prompts and stores 10000; a press at 11500 differs
                // by 1500, not above 2000, so the activity finishes; a press at 12500 would prompt
                // and reset instead.
                SnackbarHelper.instance.showSnackbar("再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            }else {
                finish();
            }
            // Consumes every non-repeat back press so the default back handling never runs.
            return true;
        }
        // Other keys and auto-repeated back presses get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up each id once through findViewById; a null result is stored but treated as uncached,
     * so that id is searched again next time.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }

}
