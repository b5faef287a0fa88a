/*
 * Loads a ball list from model.getAllType with the given params, publishes it on ballListLiveData
 * and mirrors it into ballListCache. The class runs the same call as a suspending CoroutineScope
 * block.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun ScoreViewModel.allTypeCoroutine(params: HashMap<String, Any>) {
    ballListLiveData.setData(model.getAllType(params))
    // The value is read back after setData. The cache is cleared and refilled only when that value
    // is non-null; a null value leaves the previous cache untouched.
    ballListLiveData.value?.let {
        ballListCache.clear()
        ballListCache.addAll(it)
    }
}

/** The same as a class, the form its callers build: `AllTypeCoroutine(vm, args…, null)`. */
class AllTypeCoroutine(private val vm: ScoreViewModel, private val params: HashMap<String, Any>, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.allTypeCoroutine(params)
}
