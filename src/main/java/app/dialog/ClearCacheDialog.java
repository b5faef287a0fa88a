/*
 * Shows a two-button confirmation dialog and passes a click on either button to a consumer
 * supplied by the caller. The title, content and button labels come from public string fields.
 * showWithCallbacks stores the cancel and confirm consumers, then shows the dialog under the tag
 * clearCache. initView wires both buttons to onClick and copies any non-empty label into its view.
 * onClick dismisses first, then queues Unit to the matching consumer on the main thread. Views are
 * found once through getCachedView, whose cache is emptied when the view is destroyed or resources
 * are cleared.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseDialogFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DialogViewModel;

import java.util.HashMap;

import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

public final class ClearCacheDialog extends BaseDialogFragment<DialogViewModel> implements View.OnClickListener {
   public Consumer<Unit> leftConsumer;
   public Consumer<Unit> rightConsumer;
   /**
    * An empty label field leaves the layout's own text in place. initView reads these fields, so
    * they only take effect when set before it runs.
    */
   public String cancelText = "";
   public String confirmText = "";
   public String titleText = "";
   public HashMap viewCache;
   public String contentText = "";

   @Override
   public void onClick(View view) {
	  Unit unit = Unit.INSTANCE;
	  Integer id;
	  if (view != null) {
		 id = view.getId();
	  } else {
		 id = null;
	  }

	  Flowable<Unit> task;
	  Consumer<Unit> consumer;
	  // Confirm and cancel both dismiss before delivering. A null view or any other id returns
	  // without dismissing or calling anything.
	  if (id != null && id == R.id.btn_confirm) {
		 this.dismiss();
		 if (this.rightConsumer == null) {
			return;
		 }

		 // observeOn queues the consumer on the main thread instead of calling it inline, so it
		 // runs after this click handler has returned.
		 task = Flowable.just(unit).observeOn(AndroidSchedulers.mainThread());
		 consumer = this.rightConsumer;
	  } else {
		 if (id == null || id != R.id.btn_cancel) {
			return;
		 }

		 this.dismiss();
		 if (this.leftConsumer == null) {
			return;
		 }

		 task = Flowable.just(unit).observeOn(AndroidSchedulers.mainThread());
		 consumer = this.leftConsumer;
	  }

	  task.subscribe(consumer);
   }

   @Override
   public void initData() {
   }

   @Override
   public Class<DialogViewModel> getViewModelClass() {
	  return DialogViewModel.class;
   }

   @Override
   public void initView() {
	  // getCachedView returns null when the fragment has no view, so these calls need the view to
	  // exist already.
	  this.getCachedView(R.id.btn_confirm).setOnClickListener(this);
	  this.getCachedView(R.id.btn_cancel).setOnClickListener(this);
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
   public int getLayoutId() {
	  return R.layout.dialog_clear_cache;
   }

   public View getCachedView(int id) {
	  // The cache is created lazily and keyed by the boxed view id. A lookup that finds nothing
	  // stores null, so the next call searches the view again.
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

   /**
    * The consumers are stored before show, so they are in place by the time a button can be
    * clicked. The checks above throw if any argument is null.
    */
   public final void showWithCallbacks(FragmentManager manager, Consumer<Unit> leftConsumer, Consumer<Unit> rightConsumer) {
	  kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "manager");
	  kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leftConsumer, "leftConsumer");
	  kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rightConsumer, "rightConsumer");
	  this.leftConsumer = leftConsumer;
	  this.rightConsumer = rightConsumer;
	  this.show(manager, "clearCache");
   }
}
