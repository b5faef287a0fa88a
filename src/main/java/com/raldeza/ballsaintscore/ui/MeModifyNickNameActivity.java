/*
 * Lets the user edit a nickname and hands it back to the calling screen as an activity result.
 * initView loads the current value from the launching intent's "nickname_key" extra, keeps it in
 * nickname, fills the edit field and attaches NicknameTextWatcher. The watcher caps the text at 10
 * characters, keeps the "n/10" counter current and calls updateSaveState, so save is enabled only
 * while the field is non-empty. On save, onClick validates the text, writes it and a changed flag
 * into the same intent's extras, sets result code 60 and finishes; back finishes with no result
 * set.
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

public final class MeModifyNickNameActivity extends BaseViewModelActivity<UserViewModel> implements View.OnClickListener {
   /**
    * Created lazily by findCachedView; maps a view id to the view found for it.
    */
   public HashMap viewCache;
   /**
    * Value loaded in initView; onClick compares the saved input against it to set the
    * nickname_change flag.
    */
   public String nickname = "";
   public MeModifyNickNameActivity.NicknameTextWatcher nicknameWatcher = new MeModifyNickNameActivity.NicknameTextWatcher();

   @Override
   public void onClick(View v) {
      // Back closes the screen without setting a result. Save checks for empty input, then checks
      // the pattern, then builds the result. A null view or any other id does nothing.
      SnackbarHelper snackbar = SnackbarHelper.instance;
      Integer viewId;
      if(v != null) {
         viewId = v.getId();
      } else {
         viewId = null;
      }

      if(viewId != null && viewId == R.id.iv_back) {
         this.finish();
      } else if(viewId != null && viewId == R.id.text_view_modify_nickname_save) {
         EditText editText = (EditText)this.findCachedView(R.id.edit_text_modify_nickname);
         Intrinsics.checkNotNullExpressionValue(editText, "edit_text_modify_nickname");
         String input = editText.getText().toString();
         // Empty input shows a message and leaves the screen open.
         if(input.length() == 0) {
            snackbar.showSnackbar("\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
         } else {
            Intrinsics.checkNotNullParameter(input, "input");
            // only digits, letters and Chinese characters, up to 10 of them, are accepted
            if(!(input.length() > 0 && Pattern.matches("[0-9a-zA-Z\u4e00-\u9fa5]{0,10}", input))) {
               // Input with spaces, punctuation or more than 10 characters stops here; for
               // example, "ab c" fails because of the space.
               snackbar.showSnackbar("\u683c\u5f0f\u6709\u8bef");
            } else {
               Intent intent = this.getIntent();
               Intrinsics.checkNotNullExpressionValue(intent, "intent");
               Bundle currentExtras = intent.getExtras();
               // Reuses the launching intent's extras, so any keys the caller passed in travel
               // back with the result; a fresh Bundle is used when there were none.
               Bundle extras = currentExtras;
               if(currentExtras == null) {
                  extras = new Bundle();
               }

               extras.putString("nickname_key", input);
               // True only when the text differs from the value loaded in initView; for example,
               // loading "abc" and saving "abc" gives false.
               extras.putBoolean("nickname_change", !Intrinsics.areEqual(this.nickname, input));
               this.getIntent().putExtras(extras);
               this.setResult(60, this.getIntent());
               this.finish();
            }
         }
      }

   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_modify_nickname;
   }

   @Override
   public Class<UserViewModel> getViewModelClass() {
      return UserViewModel.class;
   }

   @Override
   public void initListener() {
      ((TextView)this.findCachedView(R.id.text_view_modify_nickname_save)).setOnClickListener(this);
   }

   @Override
   public void initView() {
      ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener(this);
      Intent intent = this.getIntent();
      Intrinsics.checkNotNullExpressionValue(intent, "intent");
      Bundle extras = intent.getExtras();
      String nick = "";
      // With a default of "", getString returns non-null whenever extras exist, so String.valueOf
      // below never yields "null"; without extras, nick stays "".
      if((extras != null?extras.getString("nickname_key", ""):null) != null) {
         intent = this.getIntent();
         Intrinsics.checkNotNullExpressionValue(intent, "intent");
         extras = intent.getExtras();
         nick = String.valueOf(extras != null?extras.getString("nickname_key", ""):null);
      }

      this.nickname = nick;
      ((EditText)this.findCachedView(R.id.edit_text_modify_nickname)).setText(this.nickname);
      // The counter is set by hand because the watcher is attached only after setText, so loading
      // the text does not reach it.
      TextView countView = (TextView)this.findCachedView(R.id.text_view_modify_nickname_count);
      Intrinsics.checkNotNullExpressionValue(countView, "text_view_modify_nickname_count");
      countView.setText(String.valueOf(this.nickname.length()) + "/10");
      ((EditText)this.findCachedView(R.id.edit_text_modify_nickname)).addTextChangedListener(this.nicknameWatcher);
      this.updateSaveState();
   }

   @Override
   public void initData() {
   }

   /**
    * Searches the layout once per id and serves later calls from viewCache. A null result is
    * stored, but get then returns null, so the next call searches again.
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
      EditText editText = (EditText)this.findCachedView(R.id.edit_text_modify_nickname);
      Intrinsics.checkNotNullExpressionValue(editText, "edit_text_modify_nickname");
      TextView saveView;
      String color;
      // Runs from initView and after every edit. Empty text disables save in the lighter grey; any
      // text enables it in the darker one.
      if(editText.getText().toString().length() == 0) {
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_nickname_save);
         Intrinsics.checkNotNullExpressionValue(saveView, "text_view_modify_nickname_save");
         saveView.setEnabled(false);
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_nickname_save);
         color = "#949AAF";
      } else {
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_nickname_save);
         Intrinsics.checkNotNullExpressionValue(saveView, "text_view_modify_nickname_save");
         saveView.setEnabled(true);
         saveView = (TextView)this.findCachedView(R.id.text_view_modify_nickname_save);
         color = "#475F7B";
      }

      saveView.setTextColor(Color.parseColor(color));
   }

   /**
    * Registered on the nickname field in initView; only afterTextChanged does work.
    */
   public final class NicknameTextWatcher implements TextWatcher {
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

         // Throws when editable is null, so the later null branches never produce a null length
         // here.
         Intrinsics.checkNotNull(length);
         // The setText below re-enters this watcher with exactly 10 characters, and that nested
         // call updates the counter and the save state. setSelection then moves the cursor to the
         // end; for example, pasting 12 characters keeps the first 10.
         if(length.intValue() > 10) {
            // cut the input back to 10 characters
            ((EditText)MeModifyNickNameActivity.this.findCachedView(R.id.edit_text_modify_nickname)).setText(editable != null?editable.subSequence(0, 10).toString():null);
            ((EditText)MeModifyNickNameActivity.this.findCachedView(R.id.edit_text_modify_nickname)).setSelection(10);
         } else {
            TextView countView = (TextView)MeModifyNickNameActivity.this.findCachedView(R.id.text_view_modify_nickname_count);
            Intrinsics.checkNotNullExpressionValue(countView, "text_view_modify_nickname_count");
            StringBuilder builder = new StringBuilder();
            if(editable != null) {
               length = Integer.valueOf(editable.length());
            } else {
               length = null;
            }

            countView.setText(builder.append(length.intValue()).append("/10").toString());
         }

         // Runs on both branches, so save follows every edit, including the truncation.
         MeModifyNickNameActivity.this.updateSaveState();
      }
   }
}
