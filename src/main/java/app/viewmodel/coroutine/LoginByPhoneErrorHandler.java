package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for phone login; the server code and message go to loginResult.i inside a
 * BaseBean, so the caller can show them or act on them.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.UserViewModel$loginByPhone$2", f = "UserViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoginByPhoneErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    public int code;
    public String message;
    public final UserViewModel this$0;

    @Override  
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // A null code throws here during unboxing.
        int intValue = num.intValue();
        String s = str;
        Continuation<? super Unit> continuation = cont;
        UserViewModel viewModel = this.this$0;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.loginResult.setValue(new BaseBean(intValue, s));
        return unit;
    }

    public LoginByPhoneErrorHandler(UserViewModel userViewModel, Continuation cont) {
        super(3, cont);
        this.this$0 = userViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        int i = this.code;
        String str = this.message;
        this.this$0.loginResult.setValue(new BaseBean(i, str));
        return Unit.INSTANCE;
    }
}
