/*
 * Requests live data for a match id and type, then publishes it on liveBeenLiveData.
 */
package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.viewmodel.LiveViewModel

suspend fun LiveViewModel.liveDataCoroutine(
    matchId: Int,
    type: Int
) {
    liveBeenLiveData.setData(model.getApiService().getLiveData(matchId, type, null))
}
