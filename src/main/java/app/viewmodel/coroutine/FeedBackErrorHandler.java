/*
 * A coroutine lambda taking a code, a message and a continuation. invoke and invokeSuspend both
 * end by writing the same constant to FeedBackViewModel, and neither one ever reads the message.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.FeedBackViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for feedback submission; every failure, whatever its code or message, passes
 * FALSE to feedBackResult.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.FeedBackViewModel$feedBack$2", f = "FeedBackViewModel.kt", l = {}, m = "invokeSuspend")
public final class FeedBackErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // The target view model, assigned once in the constructor.
    public final FeedBackViewModel viewModel;

    @Override
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing throws on a null code, so feedBackResult.setValue is then never called.
        num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is not a failure value, so execution always continues past this check.
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.feedBackResult.setValue(Boolean.FALSE);
        return unit;
    }

    public FeedBackErrorHandler(FeedBackViewModel feedBackViewModel, Continuation cont) {
        // Arity 3 covers the code, message and continuation parameters.
        super(3, cont);
        this.viewModel = feedBackViewModel;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown, so feedBackResult is left untouched on that path.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.feedBackResult.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
