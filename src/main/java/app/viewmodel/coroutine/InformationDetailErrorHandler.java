/*
 * A coroutine lambda whose two entry points build a BaseBean from different sources. invoke takes
 * the code and message from its parameters, and invokeSuspend reads the same-named fields after
 * checking the resumed result. Both then write to InformationViewModel's detailLiveData.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.viewmodel.InformationViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for the information detail request; the code and message go to
 * detailLiveData inside a BaseBean.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.InformationViewModel$getInformationDetail$2", f = "InformationViewModel.kt", l = {}, m = "invokeSuspend")
public final class InformationDetailErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // Only invokeSuspend uses these fields, and invoke never assigns them. Until set, they hold 0
    // and null.
    public int code;
    public String message;
    public final InformationViewModel viewModel;

    @Override  
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // Unboxing a null code throws NullPointerException, so detailLiveData is not written.
        int intValue = num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        // Unit is not a failure value, so this check always passes.
        kotlin.ResultKt.throwOnFailure(unit);
        viewModel.detailLiveData.setValue(new BaseBean(intValue, str));
        return unit;
    }

    public InformationDetailErrorHandler(InformationViewModel informationViewModel, Continuation cont) {
        // Arity 3 matches the three parameters invoke receives.
        super(3, cont);
        this.viewModel = informationViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here and no bean is created.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.detailLiveData.setValue(new BaseBean(this.code, this.message));
        return Unit.INSTANCE;
    }
}
