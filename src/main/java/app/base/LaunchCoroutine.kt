/*
 * Runs a suspend block between two main-thread callbacks. beforeCoroutine runs on Dispatchers.Main
 * first, then mainCoroutine runs in the calling coroutine with coroutineScope only as its
 * receiver. A non-cancellation exception is printed and passed to the view model's processError,
 * whose callback runs errorCallback.
 */
package app.base

import com.raldeza.ballsaintscore.base.BaseViewModels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun  launchCoroutine(
	coroutineScope: CoroutineScope,
	mViewModel: BaseViewModels<*>,
	beforeCoroutine: (() -> Unit)?,
	mainCoroutine: suspend CoroutineScope.() -> Unit,
	afterCoroutine: (() -> Unit)?,
	errorCallback: suspend CoroutineScope.(captureErr: Exception) -> Unit,
) {
	withContext(Dispatchers.Main) {
		beforeCoroutine?.invoke()
	}

	try {
		coroutineScope.mainCoroutine()
	} catch (cancelled: CancellationException) {
		throw cancelled
	} catch (captureErr: Exception) {
		captureErr.printStackTrace()
		mViewModel.processError(captureErr) { _, _ -> coroutineScope.errorCallback(captureErr) }
	} finally {    // 无论成功与否，都在主线程执行结束回调
		// Runs after processError too, so afterCoroutine also follows a failure, and NonCancellable
		// lets it run after a cancellation.
		withContext(NonCancellable + Dispatchers.Main) {
			afterCoroutine?.invoke()
		}
	}
}
