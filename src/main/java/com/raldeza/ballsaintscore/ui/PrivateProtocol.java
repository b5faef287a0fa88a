/*
 * Shows a legal document page in a WebView and defines the first-run consent dialog. The activity
 * picks the page from the "page" intent extra and closes when its button is tapped.
 * PrivacyDialogFragment builds a rounded white panel whose text embeds two tappable document
 * titles, each made by createLinkText around a ProtocolPageAction. Its disagree and agree buttons
 * get PrivacyButtonListener, which runs agreeCallback on agreement. Views in the activity are
 * looked up through a cache that is filled lazily.
 */
package com.raldeza.ballsaintscore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import app.base.BaseViewModelActivity;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

import java.util.HashMap;

import androidx.fragment.app.DialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PrivateProtocol extends BaseViewModelActivity<SetViewModel> {

    /**
     * Maps view ids, boxed as Integer, to the views found by getViewById; it is created on first
     * use.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public Class<SetViewModel> getViewModelClass() {
        return SetViewModel.class;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Integer page = null;
        // getExtras() returns null when the intent carries no extras, which leaves page null.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when extras exist but have no "page" key.
            page = bundle.getInt("page");
        }

        // Only page 2 loads the second document. A missing extra, 0 or any other value loads the
        // first one.
        if (page == null || page != 2) {
            ((WebView)getViewById(R.id.webview_private_protocol)).loadUrl("https://docs.example/user-agreement.html");
        } else {
            ((WebView)getViewById(R.id.webview_private_protocol)).loadUrl("https://docs.example/private.html");
        }

        ((AppCompatButton)getViewById(R.id.button_private_protocol)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                finish();
            }
        });
    }

    @Override
    public void initObserver() {
    }

    @Override
    public void initData() {
    }

    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A null lookup result is stored as well, but because get then returns null again, the
        // view is searched for again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class PrivacyDialogFragment extends DialogFragment {
        /**
         * Run by PrivacyButtonListener after consent has been saved; it may stay null.
         */
        public Function0<Unit> agreeCallback;
        /**
         * Corner radius in pixels for the panel background. It is read in onCreateView, so
         * changing it only affects views created afterwards.
         */
        public float cornerRadius = 20.0f;
        public TextView contentView;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            Dialog dialog = this.getDialog();
            if (dialog != null) {

                // Outside taps are ignored, and setCancelable(false) below also blocks the back
                // key, so the dialog closes only through its two buttons.
                dialog.setCanceledOnTouchOutside(false);

                Intrinsics.checkNotNullExpressionValue(dialog, "it");
                Window window = dialog.getWindow();
                if (window != null) {

                    // A transparent window background lets the rounded corners of the panel
                    // drawable show, and a dim amount of 0.1 only lightly darkens the screen
                    // behind.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setDimAmount(0.1F);
                    setCancelable(false);
                }
            }

            // Inflated without a parent; the dialog's width is set later, in onStart.
            View v = inflater.inflate(R.layout.dialog_private_first, null);
            Intrinsics.checkNotNullExpressionValue(v, "view");
            GradientDrawable bg = new GradientDrawable();
            // The eight radii are x/y pairs for the four corners, all
            // cornerRadius (20 px by default).
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadii(new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius});
            bg.setColor(Color.WHITE);
            v.setBackground(bg);
            this.contentView = (TextView)v.findViewById(R.id.text_view_dialog_private_content);
            TextView textView = this.contentView;
            // Fails at once if the layout has no content TextView, before any text is assembled.
            Intrinsics.checkNotNull(textView);

            SpannableStringBuilder content = new SpannableStringBuilder();
            content.append("    欢迎使用球圣体育，在你使用的时候，需要链接网路，产生的流量费用请资讯运营商。在使用球圣体育前，请认真阅读");
            content.append(this.createLinkText("《用户协议》", new ProtocolPageAction(0, textView)));
            content.append("和");
            content.append(this.createLinkText("《隐私策略》", new ProtocolPageAction(1, textView)));
            content.append("您要同意并接收全部条款后再开始我们的服务。");
            textView.setText(content);
            // LinkMovementMethod routes taps to the ClickableSpan ranges; without it the two
            // titles would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            ((AppCompatButton)v.findViewById(R.id.button_protocol_disagree)).setOnClickListener(new PrivacyButtonListener(0, this));
            ((AppCompatButton)v.findViewById(R.id.button_protocol_agree)).setOnClickListener(new PrivacyButtonListener(1, this));
            return v;
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = this.getDialog();
            Intrinsics.checkNotNull(dialog);
            Intrinsics.checkNotNullExpressionValue(dialog, "dialog!!");

            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            WindowManager.LayoutParams params = window.getAttributes();
            Intrinsics.checkNotNullExpressionValue(params, "dialog!!.window!!.getAttributes()");
            Context context = this.getContext();
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullExpressionValue(context, "context!!");

            Resources resources = context.getResources();
            Intrinsics.checkNotNull(resources);

            DisplayMetrics metrics = resources.getDisplayMetrics();
            Intrinsics.checkNotNull(metrics);

            // The width is 330 dp converted to pixels, so a density of 3.0 gives 990 px; the int
            // cast drops any fraction.
            params.width = (int) (330 * metrics.density);
            // The dialog is fetched again and null-checked before the changed attributes are
            // written back to its window.
            dialog = this.getDialog();
            if (dialog != null) {
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setAttributes(params);
                }
            }

        }

        public void onDestroyView() {
            super.onDestroyView();
        }

        /**
         * Wraps all of content in a ProtocolLinkSpan that runs callBack when tapped; both
         * arguments must be non-null.
         */
        public final CharSequence createLinkText(String content, Function0<Unit> callBack) {
            Intrinsics.checkNotNullParameter(content, "content");
            Intrinsics.checkNotNullParameter(callBack, "callBack");
            SpannableString text = new SpannableString(content);
            // The span covers the whole text.
            text.setSpan(new ProtocolLinkSpan(callBack), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return text;
        }

    }

}
