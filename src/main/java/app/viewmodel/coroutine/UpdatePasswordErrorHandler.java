/*
 * A coroutine lambda on the reset-password-by-phone path whose result goes to UserViewModel's
 * logoutResult. invoke builds the BaseBean from its code and message parameters. invokeSuspend
 * builds it from the code and message fields after checking the resumed result.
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
 * Error callback for resetting the password by phone; the code and message go to
 * logoutResult inside a BaseBean.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.UserViewModel$updatePasswordByPhone$2", f = "UserViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdatePasswordErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // These fields are used only by invokeSuspend and are never set here, so they stay 0 and null
    // unless assigned.
    public int code;
    public String message;
    public final UserViewModel viewModel;

    @Override
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing throws on a null code, so logoutResult is not written in that case.
        int intValue = num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is not a failure value, so this check always passes.
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.logoutResult.setValue(new BaseBean(intValue, str));
        return unit;
    }

    public UpdatePasswordErrorHandler(UserViewModel userViewModel, Continuation cont) {
        // Arity 3 matches the parameters of invoke.
        super(3, cont);
        this.viewModel = userViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown and logoutResult keeps its previous value.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.logoutResult.setValue(new BaseBean(this.code, this.message));
        return Unit.INSTANCE;
    }
}
