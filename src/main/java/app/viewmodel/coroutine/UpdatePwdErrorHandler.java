package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for the password update; code and message are dropped, and only FALSE is passed
 * to secondBooleanResult.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$updatePwd$2", f = "SetViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdatePwdErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    public final SetViewModel viewModel;

    @Override
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // A null code fails here on unboxing before secondBooleanResult is touched.
        num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.secondBooleanResult.setValue(Boolean.FALSE);
        return unit;
    }

    public UpdatePwdErrorHandler(SetViewModel setViewModel, Continuation cont) {
        // Arity 3 matches the code, message and continuation parameters of invoke.
        super(3, cont);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.secondBooleanResult.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
