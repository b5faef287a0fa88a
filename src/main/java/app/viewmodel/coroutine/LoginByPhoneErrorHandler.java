/*
 * A coroutine lambda on the phone login path. invoke builds a BaseBean from its code and message
 * parameters. invokeSuspend builds one from the same-named fields after checking the resumed
 * result. Both write it to UserViewModel's loginResult.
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
 * Error callback for phone login; the server code and message go to loginResult inside a
 * BaseBean, so the caller can show them or act on them.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.UserViewModel$loginByPhone$2", f = "UserViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoginByPhoneErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // Read by invokeSuspend only. The Java defaults of 0 and null apply until the fields are
    // assigned.
    public int code;
    public String message;
    public final UserViewModel viewModel;

    @Override  
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing a null code throws before loginResult is written. Example: code 401 with
        // message "x" yields BaseBean(401, "x").
        int intValue = num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is never a failure, so this check always returns.
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.loginResult.setValue(new BaseBean(intValue, str));
        return unit;
    }

    public LoginByPhoneErrorHandler(UserViewModel userViewModel, Continuation cont) {
        // Arity 3 equals the number of parameters invoke takes.
        super(3, cont);
        this.viewModel = userViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown, and loginResult is left unchanged.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.loginResult.setValue(new BaseBean(this.code, this.message));
        return Unit.INSTANCE;
    }
}
