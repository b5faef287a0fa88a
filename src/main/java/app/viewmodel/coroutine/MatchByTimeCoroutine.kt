package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun ScoreViewModel.matchByTimeCoroutine(params: HashMap<String, Any>, day: String) {
    val list = model.getMatchByMatchTime(params)
    // Stored per day before publishing, so a repeated day replaces its earlier list.
    resultGroups[day] = list
    ballListLiveData.setData(list)//赛事开赛时间
}

/** The same as a class, the form its callers build: `MatchByTimeCoroutine(vm, args…, null)`. */
class MatchByTimeCoroutine(private val vm: ScoreViewModel, private val params: HashMap<String, Any>, private val day: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.matchByTimeCoroutine(params, day)
}
