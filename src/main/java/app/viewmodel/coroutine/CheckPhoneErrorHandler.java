/*
 * A coroutine lambda with two ways in that both end at UserViewModel's infoLiveData. invoke builds
 * its BaseBean from the code and message parameters. invokeSuspend first checks the resumed
 * result, then builds the bean from the code and message fields.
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
 * Error callback for the phone check; it wraps the server code and message in a BaseBean for
 * infoLiveData, so callers can tell failures apart.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.UserViewModel$checkPhone$2", f = "UserViewModel.kt", l = {}, m = "invokeSuspend")
public final class CheckPhoneErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // These fields are read only by invokeSuspend, and invoke never assigns them. Java defaults of
    // 0 and null apply until something sets them.
    public int code;
    public String message;
    public final UserViewModel viewModel;

    @Override
   
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing throws NullPointerException on a null code, so nothing is posted in that case.
        int intValue = num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is never a failure value, so this check always returns normally.
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.infoLiveData.setValue(new BaseBean(intValue, str));
        return unit;
    }

    public CheckPhoneErrorHandler(UserViewModel userViewModel, Continuation cont) {
        // Arity 3 matches the three parameters of invoke.
        super(3, cont);
        this.viewModel = userViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown here, before any bean is built.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.infoLiveData.setValue(new BaseBean(this.code, this.message));
        return Unit.INSTANCE;
    }
}
