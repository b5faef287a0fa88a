/*
 * A coroutine lambda on the registration path. invoke wraps its parameters in a BaseBean.
 * invokeSuspend, after checking the resumed result, wraps the code and message fields instead.
 * Both write the bean to UserViewModel's refreshResult.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for registration; the code and message go to refreshResult inside a BaseBean,
 * so the screen can show why registration failed.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.UserViewModel$register$2", f = "UserViewModel.kt", l = {}, m = "invokeSuspend")
public final class RegisterErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // Only invokeSuspend reads these fields. Until assigned, they keep the Java defaults of 0 and
    // null.
    public int code;
    public String message;
    public final UserViewModel viewModel;

    @Override 
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // A null code throws here on unboxing, so refreshResult is not written. Example: code 500
        // and message "m" produce BaseBean(500, "m").
        int intValue = num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is never a failure value, so this check always returns normally.
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.refreshResult.setValue(new BaseBean(intValue, str));
        return unit;
    }

    public RegisterErrorHandler(UserViewModel userViewModel, Continuation cont) {
        // Arity 3 covers the code, message and continuation.
        super(3, cont);
        this.viewModel = userViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown before any bean is built.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.refreshResult.setValue(new BaseBean(this.code, this.message));
        return Unit.INSTANCE;
    }
}
