/*
 * An RxJava consumer that ignores the emitted value. On each emission it scans ScoreViewModel's
 * cached ball list and posts a WebsocketUpdate tagged "matchStatus" for every index whose status
 * is 1 or 3.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.bean.WebsocketUpdate;
import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import io.reactivex.rxjava3.functions.Consumer;

public final class MatchStatusChecker<T> implements Consumer<T> {
    public final ScoreViewModel viewModel;

    public MatchStatusChecker(ScoreViewModel scoreViewModel) {
        this.viewModel = scoreViewModel;
    }

    @Override 
	public void accept(T t) {
        int size = this.viewModel.ballListCache.size();
        for (int i = 0; i < size; i++) {
            int matchStatus = this.viewModel.ballListCache.get(i).getMatchStatus();
            // Example: statuses [1, 2, 3] post updates for indexes 0 and 2.
            if (matchStatus == 1 || matchStatus == 3) {
                this.viewModel.websocketLiveData.setValue(new WebsocketUpdate(i, "matchStatus"));
            }
        }
    }
}
