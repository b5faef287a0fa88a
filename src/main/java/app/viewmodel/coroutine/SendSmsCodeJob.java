/*
 * Suspend lambda for SetViewModel that takes a code, a message and a continuation and sets
 * firstBooleanResult to FALSE. invoke checks its arguments and posts directly, returning Unit;
 * invokeSuspend posts when the coroutine resumes. The code and message never affect the value
 * posted.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$sendSmsCode$2", f = "SetViewModel.kt",
        l = {}, m = "invokeSuspend")
@SuppressWarnings("NullableProblems")
public final class SendSmsCodeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Integer, String, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> {
    public final SetViewModel viewModel;

    public SendSmsCodeJob(SetViewModel setViewModel, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object invoke(Integer num, String str, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The code is only unboxed, so a null code throws NullPointerException and any other value
        // is ignored.
        num.intValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "msg");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        continuation.getContext();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        // LiveData.setValue throws when called off the main thread, so this must run there.
        viewModel.firstBooleanResult.setValue(Boolean.FALSE);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // invokeSuspend posts the same FALSE as invoke, so both paths agree.
        this.viewModel.firstBooleanResult.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }

}
