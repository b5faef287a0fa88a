/*
 * Lets the user edit a signature of up to 20 characters and returns it to the calling screen as an
 * activity result. initView attaches the back and save handlers and SignatureTextWatcher, then
 * loads the current value from the launching intent's "sign_key" extra into signature and the edit
 * field. The watcher caps the text at 20 characters, keeps the "n/20" counter current and calls
 * updateSaveState, so save is enabled only for non-empty text. On save, onClick validates the
 * text, writes it and a changed flag into the intent's extras, sets result code 61 and finishes;
 * back finishes with no result set.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseViewModelActivity;
import app.common.SnackbarHelper;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class MeModifySignatureActivity extends BaseViewModelActivity<UserViewModel> implements View.OnClickListener {
   public HashMap viewCache;
   /**
    * Value loaded in initView; compared with the saved input to set sign_change.
    */
   public String signature = "";
   public MeModifySignatureActivity.SignatureTextWatcher signatureWatcher = new MeModifySignatureActivity.SignatureTextWatcher();

   @Override
   public void onClick(View v) {
      // Back closes without a result. Save either shows a message for input that fails the check
      // or returns the result. Null views and other ids are ignored.
      Integer viewId;
      if(v != null) {
         viewId = Integer.valueOf(v.getId());
      } else {
         viewId = null;
      }

      if(viewId != null && viewId.intValue() == R.id.iv_back) {
         this.finish();
      } else if(viewId != null && viewId.intValue() == R.id.text_view_modify_sign_save) {
         EditText editText = (EditText)this.findCachedView(R.id.edit_text_modify_sign);
         Intrinsics.checkNotNullExpressionValue(editText, "edit_text_modify_sign");
         String input = editText.getText().toString();
         Intrinsics.checkNotNullParameter(input, "input");
         // only non-empty input, of any characters and line breaks, up to 20 characters, is accepted
         if(!(input.length() > 0 && Pattern.matches("[\\s\\S]{0,20}", input))) {
            // Shows a message and leaves the screen open; empty text, for example, ends here.
            SnackbarHelper.instance.showSnackbar("格式错误");
         } else {
            Intent intent = this.getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            Bundle currentExtras = intent.getExtras();
            // Keeps any extras the caller passed and adds the result keys; a new Bundle is used
            // when the intent carried none.
            Bundle extras = currentExtras;
            if(currentExtras == null) {
               extras = new Bundle();
            }

            extras.putString("sign_key", input);
            // True only when the text differs from the value loaded in initView.
            extras.putBoolean("sign_change", !Intrinsics.areEqual(this.signature, input));
            this.getIntent().putExtras(extras);
            // The launching intent goes back to the caller with result code 61 and the new
            // signature.
            this.setResult(61, this.getIntent());
            this.finish();
         }
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_modify_signature;
   }

   @Override
   public Class<UserViewModel> getViewModelClass() {
      return UserViewModel.class;
   }

   /**
    * Left empty; the click listeners are set in initView instead.
    */
   @Override
   public void initListener() {
   }

   @Override
   public void initView() {
      ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener(this);
      ((TextView)this.findCachedView(R.id.text_view_modify_sign_save)).setOnClickListener(this);
      ((EditText)this.findCachedView(R.id.edit_text_modify_sign)).addTextChangedListener(this.signatureWatcher);
      // The watcher is attached before setText below, so loading the initial signature already
      // runs it. That fills the counter and trims loaded text longer than 20 characters.
      Intent intent = this.getIntent();
      Intrinsics.checkNotNullExpressionValue(intent, "intent");
      Bundle extras = intent.getExtras();
      String sign = "";
      // Without a default, getString gives null for a missing key; sign then stays "" rather than
      // becoming "null".
      if((extras != null?extras.getString("sign_key"):null) != null) {
         intent = this.getIntent();
         Intrinsics.checkNotNullExpressionValue(intent, "intent");
         Bundle currentExtras = intent.getExtras();
         sign = String.valueOf(currentExtras != null?currentExtras.getString("sign_key"):null);
      }

      this.signature = sign;
      ((EditText)this.findCachedView(R.id.edit_text_modify_sign)).setText(this.signature);
      this.updateSaveState();
   }

   @Override
   public void initData() {
   }

   /**
    * The first call per id searches the layout and later calls reuse the stored view. A null
    * result is stored, but the next call looks it up again.
    */
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      HashMap cache = this.viewCache;
      View view;
      if(cache.get(Integer.valueOf(id)) == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      } else {
         view = (View)cache.get(Integer.valueOf(id));
      }

      return view;
   }

   public final void updateSaveState() {
      EditText editText = (EditText)this.findCachedView(R.id.edit_text_modify_sign);
      Intrinsics.checkNotNullExpressionValue(editText, "edit_text_modify_sign");
      TextView saveView;
      String color;
      // Runs from initView and after each edit. Empty text disables save in the lighter grey; any
      // text enables it in the darker one.
      if(editText.getText().toString().length() == 0) {
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_sign_save);
         Intrinsics.checkNotNullExpressionValue(saveView, "text_view_modify_sign_save");
         saveView.setEnabled(false);
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_sign_save);
         color = "#949AAF";
      } else {
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_sign_save);
         Intrinsics.checkNotNullExpressionValue(saveView, "text_view_modify_sign_save");
         saveView.setEnabled(true);
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_sign_save);
         color = "#475F7B";
      }

      saveView.setTextColor(Color.parseColor(color));
   }

   /**
    * Registered on the signature field in initView; only afterTextChanged does work.
    */
   public final class SignatureTextWatcher implements TextWatcher {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
         Integer length;
         if(editable != null) {
            length = Integer.valueOf(editable.length());
         } else {
            length = null;
         }

         // Throws when editable is null.
         Intrinsics.checkNotNull(length);
         // The setText below re-enters this watcher with exactly 20 characters, and that call
         // updates the counter and the save state. setSelection then moves the cursor to the end;
         // for example, 25 pasted characters keep the first 20.
         if(length.intValue() > 20) {
            // cut the input back to 20 characters
            ((EditText)MeModifySignatureActivity.this.findCachedView(R.id.edit_text_modify_sign)).setText(editable != null?editable.subSequence(0, 20).toString():null);
            ((EditText)MeModifySignatureActivity.this.findCachedView(R.id.edit_text_modify_sign)).setSelection(20);
         } else {
            TextView countView = (TextView)MeModifySignatureActivity.this.findCachedView(R.id.text_view_modify_sign_count);
            Intrinsics.checkNotNullExpressionValue(countView, "text_view_modify_sign_count");
            StringBuilder builder = new StringBuilder();
            if(editable != null) {
               length = Integer.valueOf(editable.length());
            } else {
               length = null;
            }

            countView.setText(builder.append(length.intValue()).append("/20").toString());
         }

         // Runs on both branches, so save follows every edit.
         MeModifySignatureActivity.this.updateSaveState();
      }
   }
}
