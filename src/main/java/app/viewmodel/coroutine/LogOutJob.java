/*
 * Suspend lambda for SetViewModel that takes a code, a message and a continuation and sets
 * voidResult to null. invoke checks its arguments and does the work directly, returning Unit,
 * while invokeSuspend does the same when the coroutine is resumed; neither argument changes the
 * outcome.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

@SuppressWarnings({"ConstantConditions"})
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$logOut$2", f = "SetViewModel.kt",
        l = {}, m = "invokeSuspend")
public final class LogOutJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Integer, String, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {
    public final SetViewModel viewModel;

    public LogOutJob(SetViewModel setViewModel, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object invoke(Integer num, String str, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The code is only unboxed, so a null code throws NullPointerException, and any other
        // value is ignored.
        num.intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "msg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        continuation.getContext();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Unit is never a failure result, so this check cannot throw.
        kotlin.ResultKt.throwOnFailure(unit);
        // LiveData.setValue throws off the main thread, so this lambda must be run there.
        viewModel.voidResult.setValue(null);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Same post as in invoke, so either path leaves voidResult in the same state.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.voidResult.setValue(null);
        return kotlin.Unit.INSTANCE;
    }

}
