/*
 * A coroutine lambda on the match-by-time path. Neither entry point reads its code or message.
 * invoke resets ScoreViewModel's ballListLiveData directly, and invokeSuspend resets it only after
 * the resumed result passes its failure check.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for matches by time; the code and message are dropped, and a fresh empty list
 * goes to ballListLiveData.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.ScoreViewModel$getMatchByMatchTime$2", f = "ScoreViewModel.kt", l = {}, m = "invokeSuspend")
public final class MatchByTimeErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // The view model whose ballListLiveData is reset, assigned once.
    public final ScoreViewModel viewModel;

    @Override
   
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // A null code throws on unboxing, so the list is not reset in that case.
        num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        // A new list per call, so each failure hands observers a distinct instance.
        viewModel.ballListLiveData.setValue(new ArrayList());
        return unit;
    }

    public MatchByTimeErrorHandler(ScoreViewModel scoreViewModel, Continuation cont) {
        // Arity 3 matches invoke's code, message and continuation.
        super(3, cont);
        this.viewModel = scoreViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before the list is replaced.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.ballListLiveData.setValue(new ArrayList());
        return Unit.INSTANCE;
    }
}
