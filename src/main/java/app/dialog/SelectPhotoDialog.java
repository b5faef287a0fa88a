package app.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.base.BaseBottomSheetFragment;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.viewmodel.DialogViewModel;

import java.util.HashMap;

import p.l_2;

public final class SelectPhotoDialog extends BaseBottomSheetFragment<DialogViewModel> implements View.OnClickListener {
   public o.a.a.e.b<l_2> takePhotoConsumer;
   public o.a.a.e.b<l_2> selectPhotoConsumer;
   public HashMap viewCache;

   @Override
   public void onClick(View v) {
	  l_2 unit = l_2.a;
	  Integer id;
	  if (v != null) {
		 id = v.getId();
	  } else {
		 id = null;
	  }

	  if (id == null || id != R.id.btn_cancel) {
		 o.a.a.b.a task;
		 if (id != null && id == R.id.btn_take_photo) {
			if (this.takePhotoConsumer != null) {
			   int bufferSize = o.a.a.b.a.e;
			   task = (new o.a.a.f.e.a.c(unit)).b(o.a.a.a.a.b.a());
			   task.c(this.takePhotoConsumer);
			}
		 } else if (id != null && id == R.id.btn_select_photo) {
			if (this.selectPhotoConsumer != null) {
			   int bufferSize = o.a.a.b.a.e;
			   task = (new o.a.a.f.e.a.c(unit)).b(o.a.a.a.a.b.a());
			   task.c(this.selectPhotoConsumer);
			}
		 } else {
			return;
		 }
	  }

	  this.s();
   }

   @Override
   public void initView() {
	  ((AppCompatButton)this.getCachedView(R.id.btn_cancel)).setOnClickListener(this);
	  ((AppCompatButton)this.getCachedView(R.id.btn_take_photo)).setOnClickListener(this);
	  ((AppCompatButton)this.getCachedView(R.id.btn_select_photo)).setOnClickListener(this);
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
   public Class<DialogViewModel> getViewModelClass3() {
	  return DialogViewModel.class;
   }

   @Override
   public int getLayoutId2() {
	  return R.layout.dialog_select_photo;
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
}
