package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel

suspend fun ScoreViewModel.allTypeCoroutine(params: HashMap<String, Any>) {
    ballListLiveData.setData(model.getAllType(params))
    // The cache is rebuilt only when the LiveData holds a non-null list.
    ballListLiveData.value?.let {
        ballListCache.clear()
        ballListCache.addAll(it)
    }
}
