/*
 * Offers a bottom sheet with take-photo, select-photo and cancel buttons, all wired by initView to
 * onClick. onClick queues Unit to the consumer for the chosen photo button, if it is set, and then
 * dismisses; cancel only dismisses. Views are found once through getCachedView, whose cache is
 * emptied when the view is destroyed or resources are cleared.
 */
package app.dialog;

import android.view.View;

import app.base.BaseBottomSheetFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DialogViewModel;

import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

public final class SelectPhotoDialog extends BaseBottomSheetFragment<DialogViewModel> implements View.OnClickListener {
   public Consumer<Unit> takePhotoConsumer;
   public Consumer<Unit> selectPhotoConsumer;
   public HashMap viewCache;

   @Override
   public void onClick(View v) {
	  Unit unit = Unit.INSTANCE;
	  Integer id;
	  if (v != null) {
		 id = v.getId();
	  } else {
		 id = null;
	  }

	  // Cancel falls straight through to dismiss. A null view or an unknown id returns without
	  // dismissing.
	  if (id == null || id != R.id.btn_cancel) {
		 Flowable<Unit> task;
		 if (id != null && id == R.id.btn_take_photo) {
			if (this.takePhotoConsumer != null) {
			   // The emission is queued on the main thread, so the consumer runs after this
			   // method, including the dismiss below, has returned.
			   task = Flowable.just(unit).observeOn(AndroidSchedulers.mainThread());
			   task.subscribe(this.takePhotoConsumer);
			}
		 } else if (id != null && id == R.id.btn_select_photo) {
			if (this.selectPhotoConsumer != null) {
			   task = Flowable.just(unit).observeOn(AndroidSchedulers.mainThread());
			   task.subscribe(this.selectPhotoConsumer);
			}
		 } else {
			return;
		 }
	  }

	  this.dismiss();
   }

   @Override
   public void initView() {
	  this.getCachedView(R.id.btn_cancel).setOnClickListener(this);
	  this.getCachedView(R.id.btn_take_photo).setOnClickListener(this);
	  this.getCachedView(R.id.btn_select_photo).setOnClickListener(this);
   }

   @Override
   public boolean isTransparentTheme() {
	  return true;
   }

   @Override
   public void initListener() {
   }

   @Override
   public void initData() {
   }

   @Override
   public Class<DialogViewModel> getViewModelClass() {
	  return DialogViewModel.class;
   }

   @Override
   public int getLayoutId() {
	  return R.layout.dialog_select_photo;
   }

   public View getCachedView(int id) {
	  if (this.viewCache == null) {
		 this.viewCache = new HashMap();
	  }

	  HashMap cache = this.viewCache;
	  // The cache is keyed by the boxed id. A null result from findViewById is cached as null, so
	  // it is searched again next time.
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
}
