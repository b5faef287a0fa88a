package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel

suspend fun ScoreViewModel.matchByTimeCoroutine(params: HashMap<String, Any>, day: String) {
    val list = model.getMatchByMatchTime(params)
    // Stored per day before publishing, so a repeated day replaces its earlier list.
    bsGroups[day] = list
    ballListLiveData.setData(list)//赛事开赛时间
}
