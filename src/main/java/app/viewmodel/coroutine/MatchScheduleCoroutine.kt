package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel

suspend fun ScoreViewModel.scheduleCoroutine(params: HashMap<String, Any>, day: String) {
    val list = model.getMatchSchedule(params)
    asiaGroups[day] = list
    ballListLiveData.setData(list)//赛事赛程
    ballListCache.clear()
    // The cache is refilled from the LiveData value, and !! throws if it is null.
    ballListCache.addAll(ballListLiveData.value!!)
}
