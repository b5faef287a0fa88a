/*
 * Suspend lambda for SetViewModel that takes a code, a message and a continuation and sets
 * secondBooleanResult to FALSE. invoke validates its arguments and posts directly, returning Unit;
 * invokeSuspend posts when the coroutine resumes. Neither argument changes what is posted.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$setPwd$2", f = "SetViewModel.kt",
        l = {}, m = "invokeSuspend")
public final class SetPwdJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Integer, String, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {
    public final SetViewModel viewModel;

    public SetPwdJob(SetViewModel setViewModel, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object invoke(Integer num, String str, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The code is only unboxed: null throws NullPointerException, any other value is ignored.
        num.intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "msg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        continuation.getContext();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        // LiveData.setValue requires the main thread and throws elsewhere.
        viewModel.secondBooleanResult.setValue(Boolean.FALSE);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Same post as in invoke.
        this.viewModel.secondBooleanResult.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }

}
