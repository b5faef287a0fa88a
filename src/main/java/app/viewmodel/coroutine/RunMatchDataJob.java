/*
 * Suspend lambda for ScoreViewModel that takes a code, a message and a continuation and replaces
 * ballListLiveData with a new empty ArrayList, so observers see an empty ball list. invoke
 * validates its arguments and posts directly, returning Unit; invokeSuspend posts when resumed.
 * The code and message never change what is posted.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import java.util.ArrayList;

@SuppressWarnings({"NullableProblems"})
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.ScoreViewModel$getRunMatchData$2",
        f = "ScoreViewModel.kt", l = {}, m = "invokeSuspend")
public final class RunMatchDataJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Integer, String, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {
    public final ScoreViewModel viewModel;

    public RunMatchDataJob(ScoreViewModel scoreViewModel, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.viewModel = scoreViewModel;
    }

    @Override
    public final Object invoke(Integer num, String str, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The code is only unboxed: a null code throws NullPointerException, and any other value
        // is ignored.
        num.intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "s");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        continuation.getContext();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        // A new list is created on each call, so no two posts share a list instance; setValue must
        // run on the main thread.
        viewModel.ballListLiveData.setValue(new ArrayList<>());
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // invokeSuspend posts the same empty list as invoke, so both paths leave ballListLiveData in
        // the same state.
        this.viewModel.ballListLiveData.setValue(new ArrayList<>());
        return kotlin.Unit.INSTANCE;
    }

}
