package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun ScoreViewModel.runMatchCoroutine(params: HashMap<String, Any>) {
    ballListLiveData.setData(model.getRunMatchData(params))//赛事滚球
    ballListCache.clear()
    // The cache is cleared and refilled from the live value, never merged.
    ballListCache.addAll(ballListLiveData.value!!)
}

/** The same as a class, the form its callers build: `RunMatchCoroutine(vm, args…, null)`. */
class RunMatchCoroutine(private val vm: ScoreViewModel, private val params: HashMap<String, Any>, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.runMatchCoroutine(params)
}
