package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialogFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DialogViewModel;

import java.util.HashMap;

import l.l.b.q_2;

import p.l_2;

public final class ClearCacheDialog extends BaseDialogFragment<DialogViewModel> implements View.OnClickListener {
   public o.a.a.e.b<l_2> leftConsumer;
   public o.a.a.e.b<l_2> rightConsumer;
   public String cancelText = "";
   public String confirmText = "";
   public String titleText = "";
   public HashMap viewCache;
   public String contentText = "";

   @Override
   public void onClick(View view) {
	  l_2 unit = l_2.a;
	  Integer id;
	  if (view != null) {
		 id = view.getId();
	  } else {
		 id = null;
	  }

	  o.a.a.b.a task;
	  o.a.a.e.b<l_2> consumer;
	  if (id != null && id == R.id.btn_confirm) {
		 this.m(false, false);
		 if (this.rightConsumer == null) {
			return;
		 }

		 int bufferSize = o.a.a.b.a.e;
		 task = (new o.a.a.f.e.a.c(unit)).b(o.a.a.a.a.b.a());
		 consumer = this.rightConsumer;
	  } else {
		 if (id == null || id != R.id.btn_cancel) {
			return;
		 }

		 this.m(false, false);
		 if (this.rightConsumer == null) {
			return;
		 }

		 int bufferSize = o.a.a.b.a.e;
		 task = (new o.a.a.f.e.a.c(unit)).b(o.a.a.a.a.b.a());
		 consumer = this.leftConsumer;
	  }

	  task.c(consumer);
   }

   @Override
   public void initData() {
   }

   @Override
   public Class<DialogViewModel> getViewModelClass4() {
	  return DialogViewModel.class;
   }

   @Override
   public void initView() {
	  ((TextView)this.getCachedView(R.id.btn_confirm)).setOnClickListener(this);
	  ((TextView)this.getCachedView(R.id.btn_cancel)).setOnClickListener(this);
	  TextView textView;
	  if (!TextUtils.isEmpty(this.contentText)) {
		 textView = (TextView)this.getCachedView(R.id.tv_content);
		 kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tv_content");
		 textView.setText(this.contentText);
	  }

	  if (!TextUtils.isEmpty(this.cancelText)) {
		 textView = (TextView)this.getCachedView(R.id.btn_cancel);
		 kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "btn_cancel");
		 textView.setText(this.cancelText);
	  }

	  if (!TextUtils.isEmpty(this.confirmText)) {
		 textView = (TextView)this.getCachedView(R.id.btn_confirm);
		 kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "btn_confirm");
		 textView.setText(this.confirmText);
	  }

	  if (!TextUtils.isEmpty(this.titleText)) {
		 textView = (TextView)this.getCachedView(R.id.tv_title);
		 kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tv_title");
		 textView.setText(this.titleText);
	  }

   }

   @Override
   public void initListener() {
   }

   @Override
   public int getLayoutId3() {
	  return R.layout.dialog_clear_cache;
   }

   public View getCachedView(int id) {
	  if (this.viewCache == null) {
		 this.viewCache = new HashMap();
	  }

	  HashMap cache = this.viewCache;
	  View cachedView = (View)cache.get(id);
	  if (cachedView == null) {
		 View view = this.getView();
		 if (view == null) {
			return null;
		 }

		 cachedView = view.findViewById(id);
		 cache.put(id, cachedView);
	  }

	  return cachedView;
   }

   @Override
   public void onDestroyView() {
	  super.onDestroyView();
	  HashMap cache = this.viewCache;
	  if (cache != null) {
		 cache.clear();
	  }

   }

   @Override
   public void clearResources() {
	  HashMap cache = this.viewCache;
	  if (cache != null) {
		 cache.clear();
	  }

   }

   public final void showWithCallbacks(q_2 manager, o.a.a.e.b<l_2> leftConsumer, o.a.a.e.b<l_2> rightConsumer) {
	  kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "manager");
	  kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leftConsumer, "leftConsumer");
	  kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rightConsumer, "rightConsumer");
	  this.leftConsumer = leftConsumer;
	  this.rightConsumer = rightConsumer;
	  this.r(manager, "clearCache");
   }
}
