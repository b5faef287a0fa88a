/*
 * Loads head-to-head history plus recent home and away results for a match. It publishes them in a
 * map under "history" and "recent", with each list cut to at most 10 items. A missing part just
 * leaves its key out, so the map can be empty.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.HistoryMatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun HistoryMatchViewModel.historyMatchCoroutine(
        matchId: String, homeId: String, awayId: String
) {
    val recentListBean = model.getRecent(matchId, homeId, awayId)
    val data = LinkedHashMap<String, Any>()
    if (recentListBean != null) {
        val match = recentListBean.history
        if (match != null) {
            // subList keeps the first ten, e.g. 14 entries become indices 0 to 9.
            data["history"] = if (match.size > 10) match.subList(0, 10) else match
        }
    }
    if (recentListBean != null) {
        val recent = recentListBean.homeAway
        if (recent != null) {
            val recentHome = recent.home
            val recentAway = recent.away
            if (recentHome.size > 10) {
                // Trims on the fetched object itself, so the "recent" value carries the cut lists.
                recent.home = recentHome.subList(0, 10)
            }
            if (recentAway.size > 10) {
                recent.away = recentAway.subList(0, 10)
            }

            data["recent"] = recent
        }
    }
    // LinkedHashMap keeps "history" ahead of "recent" when iterated.
    historyMatchResult.value = data
}

/** The same as a class, the form its callers build: `HistoryMatchCoroutine(vm, args…, null)`. */
class HistoryMatchCoroutine(private val vm: HistoryMatchViewModel, private val matchId: String, private val homeId: String, private val awayId: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.historyMatchCoroutine(matchId, homeId, awayId)
}
