package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel

suspend fun ScoreViewModel.runMatchCoroutine(params: HashMap<String, Any>) {
    ballListLiveData.setData(model.getRunMatchData(params))//赛事滚球
    ballListCache.clear()
    // The cache is cleared and refilled from the live value, never merged.
    ballListCache.addAll(ballListLiveData.value!!)
}
