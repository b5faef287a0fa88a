/*
 * Base activity whose onCreate gets a view model of the class named by getViewModelClass from
 * ViewModelProvider, sets the subclass layout, runs the init hooks and then sets a white status
 * bar. It also keeps one reusable loading dialog, which showLoading shows and onStop dismisses. It
 * hides the soft keyboard when a tap lands outside the focused EditText. On an OK result whose
 * request code is in LoginHelper.loginRequests, it starts the stored activity with its stored
 * extras.
 */
package app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import app.common.LoginHelper
import app.dialog.LoadingDialogFragment
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.bean.LoginHelperBean
import me.yokeyword.fragmentation.SupportActivity

/**
 * 通过 ViewModelProvider 创建 viewModel 的基类 activity
 * 登录返回后重启之前被拦截的页面
 */
abstract class BaseViewModelActivity<VM : AndroidViewModel> : SupportActivity() {

	/**
	 * Set only in onCreate, and only when getViewModelClass returns a class; if it returns null,
	 * reading this or viewModel throws UninitializedPropertyAccessException.
	 */
	lateinit var mViewModel: VM
	val viewModel: VM get() = mViewModel
	/**
	 * Created on first use by showLoading and kept afterwards, so every show and dismiss works on
	 * the same instance.
	 */
	var loadingDialog: LoadingDialogFragment? = null

	protected open fun initData() {}
	protected open fun initView() {}
	protected abstract fun getLayoutId(): Int
	protected open fun initListener() {}
	protected open fun initObserver() {}
	protected abstract fun getViewModelClass(): Class<VM>?

	protected open fun isFullScreen(): Boolean {
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (isFullScreen()) {
			window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
			)
			// Must come before setContentView further down, because window features cannot be
			// requested once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE)
		}

		// 浅色状态栏（深色图标）
		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
		getViewModelClass()?.let { mViewModel = ViewModelProvider(this).get(it) }
		setContentView(getLayoutId())
		// Called after the ViewModel and layout exist, so initData, initObserver, initView and
		// initListener can use both.
		initData()
		initObserver()
		initView()
		initListener()
		// 状态栏颜色
		setStatusBarColor(R.color.white)
	}

	override fun setContentView(layoutResID: Int) {
		super.setContentView(layoutResID)
	}

	/**
	 * 开启loading视图
	 */
	fun showLoading(showContent: String) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogFragment()
		}
		loadingDialog!!.run {
			loadingText = showContent
			// The same dialog instance is reused, and a time-based tag gives each show call a
			// distinct fragment tag. showNow adds it at once, so a second call sees it added.
			if (!isAdded) showNow(supportFragmentManager, System.currentTimeMillis().toString())
		}
	}

	fun dismissLoading() {
		if (loadingDialog != null) {
			// dismissAllowingStateLoss lets this run from onStop even after instance state has
			// been saved; the instance is kept for the next showLoading.
			loadingDialog!!.dismissAllowingStateLoss()
		}
	}

	/**
	 * 设置状态栏颜色
	 */
	protected open fun setStatusBarColor(color: Int) {
		// Takes a color resource id, not a color value. onCreate calls this with R.color.white
		// after the init hooks, so a color set in those hooks is replaced unless a subclass
		// overrides this method.
		window.statusBarColor = resources.getColor(color)
	}

	/**
	 * 设置透明状态栏
	 */
	fun setTransparentStatusBar() {
		// Assigning replaces the light-status-bar flag set in onCreate rather than adding to it,
		// so status icons are no longer drawn dark while content lays out under the bar.
		window.decorView.systemUiVisibility =
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		window.statusBarColor = Color.TRANSPARENT
	}

	//使输入框合输入法在EditText之外的部分都收回
	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		when {
			ev.action == MotionEvent.ACTION_DOWN -> {    //把操作放在用户点击的时候
				val v: View? = currentFocus
				// 点击位置在获得焦点的 EditText 之外时需要隐藏输入法
				val isShouldHideInput = v?.let { view ->
					view is EditText && IntArray(2).also { view.getLocationInWindow(it) }.let {
						// Bounds are in window coordinates, and a touch on an edge counts as
						// outside. For example, for an EditText at (100, 200) that is 300 wide and
						// 50 high, a tap at (150, 220) keeps the keyboard, but a tap at (400, 220)
						// hides it.
						ev.x <= it[0] || ev.x >= (it[0] + view.width) || ev.y <= it[1] ||
								ev.y >= (it[1] + view.height)
					}
				} ?: false
				if (isShouldHideInput) {
					// 隐藏软键盘
					val imm: InputMethodManager =
						getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
					imm.hideSoftInputFromWindow(v!!.windowToken, 0)
				}
				return super.dispatchTouchEvent(ev)
			}
			// Other events follow the same path as the framework dispatch: the window's views get
			// the event first, then onTouchEvent if none consumed it.
			window.superDispatchTouchEvent(ev) -> {
				return true
			}
			else -> {
				return onTouchEvent(ev)
			}
		}
	}

	// activity 停止时取消 loading 弹窗
	override fun onStop() {
		super.onStop()
		dismissLoading()
	}

	// app 内页面间跳转接受到结果
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (data != null && resultCode == Activity.RESULT_OK) {
			// 重启被打断的页面
			if (LoginHelper.loginRequests[requestCode] != null) {
				// 当请求码与收到的请求码相同的时候，重启之前被拦截的页面
				val loginBean: LoginHelperBean? = LoginHelper.loginRequests[requestCode]
				// If the stored bean or its class is null, the method returns here and the entry
				// stays in loginRequests.
				val kl: Class<*> = loginBean?.cls ?: return

				// 创建重页面的 intent 对象
				val intent = Intent(this, kl)

				// 如果之前保存了数据，则填入数据
				if (loginBean.bundle != null) intent.putExtras(loginBean.bundle!!)

				// 跳转到对应页面，并移除拦截列表
				startActivity(intent)
				// The entry is removed right after the activity starts, so each stored request is
				// replayed only once.
				LoginHelper.loginRequests.remove(requestCode)

				// 拦截列表清空后重置请求码
				if (LoginHelper.loginRequests.size() == 0) LoginHelper.requestCode = 255
			}
		}
	}
}
