package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for the phone update; code and message are dropped, and only FALSE is passed to
 * secondBooleanResult.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$updatePhone$2", f = "SetViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdatePhoneErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    public final SetViewModel viewModel;

    @Override
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing throws here when the code is null, before secondBooleanResult is touched.
        num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.secondBooleanResult.setValue(Boolean.FALSE);
        return unit;
    }

    public UpdatePhoneErrorHandler(SetViewModel setViewModel, Continuation cont) {
        // Arity 3 matches the Integer, String and continuation parameters of invoke.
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
