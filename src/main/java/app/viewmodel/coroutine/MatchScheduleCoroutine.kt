/*
 * Loads one day's match schedule and stores it in scheduleGroups under that day. It then publishes
 * the list on ballListLiveData and copies it into ballListCache.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun ScoreViewModel.scheduleCoroutine(params: HashMap<String, Any>, day: String) {
    val list = model.getMatchSchedule(params)
    // A repeated day key replaces the list stored earlier for that day.
    scheduleGroups[day] = list
    ballListLiveData.setData(list)//赛事赛程
    ballListCache.clear()
    // The published value is read back with !!. If it is null, a NullPointerException is thrown
    // after the clear, which leaves the cache empty.
    ballListCache.addAll(ballListLiveData.value!!)
}

/** The same as a class, the form its callers build: `MatchScheduleCoroutine(vm, args…, null)`. */
class MatchScheduleCoroutine(private val vm: ScoreViewModel, private val params: HashMap<String, Any>, private val day: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.scheduleCoroutine(params, day)
}
