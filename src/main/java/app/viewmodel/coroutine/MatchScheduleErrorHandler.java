/*
 * A coroutine lambda on the match schedule path with two entry points that end identically. invoke
 * ignores its code and message after unboxing the code. invokeSuspend checks the resumed result,
 * and neither method reads any field but the view model.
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
 * Error callback for the match schedule; any failure passes a new empty list to ballListLiveData, the
 * same as the other score handlers.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.ScoreViewModel$getMatchSchedule$2", f = "ScoreViewModel.kt", l = {}, m = "invokeSuspend")
public final class MatchScheduleErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // The source of ballListLiveData, fixed by the constructor.
    public final ScoreViewModel viewModel;

    @Override
     
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing throws on a null code before ballListLiveData is written.
        num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        // A new ArrayList per call, so no list instance is shared between failures.
        viewModel.ballListLiveData.setValue(new ArrayList());
        return unit;
    }

    public MatchScheduleErrorHandler(ScoreViewModel scoreViewModel, Continuation cont) {
        // Arity 3 matches the three parameters of invoke.
        super(3, cont);
        this.viewModel = scoreViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown, leaving the list as it was.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.ballListLiveData.setValue(new ArrayList());
        return Unit.INSTANCE;
    }
}
