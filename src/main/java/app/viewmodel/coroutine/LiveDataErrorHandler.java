/*
 * A coroutine lambda for the live list path with two entry points. invoke copies its own code and
 * message parameters into a new LiveBeen. invokeSuspend copies the code and message fields
 * instead. Either way, the bean ends up in LiveViewModel's liveBeenLiveData.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.bean.LiveBeen;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for the live list; it builds a LiveBeen, sets only its code and message, and
 * passes it to liveBeenLiveData.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.LiveViewModel$getLiveData$2", f = "LiveViewModel.kt", l = {}, m = "invokeSuspend")
public final class LiveDataErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // This is the source for invokeSuspend only. An unset field gives 0 for the code and null for
    // the message.
    public int code;
    public String message;
    public final LiveViewModel viewModel;

    @Override  
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        Unit unit = Unit.INSTANCE;
        // A null code throws on unboxing before any LiveBeen is created.
        int intValue = num.intValue();
        cont.getContext();
        kotlin.ResultKt.throwOnFailure(unit);
        // Every other LiveBeen property keeps whatever its no-argument constructor gives it.
        LiveBeen baseBean = new LiveBeen();
        baseBean.setCode(intValue);
        baseBean.setMsg(str);
        // The bean is posted only after both setters run, so observers see the code and message
        // together.
        viewModel.liveBeenLiveData.setValue(baseBean);
        return unit;
    }

    public LiveDataErrorHandler(LiveViewModel liveViewModel, Continuation cont) {
        // Arity 3 matches the code, message and continuation parameters.
        super(3, cont);
        this.viewModel = liveViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown before any bean is built.
        kotlin.ResultKt.throwOnFailure(obj);
        LiveBeen baseBean = new LiveBeen();
        baseBean.setCode(this.code);
        baseBean.setMsg(this.message);
        this.viewModel.liveBeenLiveData.setValue(baseBean);
        return Unit.INSTANCE;
    }
}
