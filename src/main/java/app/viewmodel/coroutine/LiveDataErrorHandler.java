package app.viewmodel.coroutine;

import app.common.SingleLiveEvent;
import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.LiveBeen;
import com.raldeza.ballsaintscore.viewmodel.LiveViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for the live list; it builds a LiveBeen, sets only its code and message, and
 * passes it to liveBeenLiveData.i.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.LiveViewModel$getLiveData$2", f = "LiveViewModel.kt", l = {}, m = "invokeSuspend")
public final class LiveDataErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    public int code;
    public String message;
    public final LiveViewModel this$0;

    @Override  
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        Unit unit = Unit.INSTANCE;
        // A null code throws while unboxing, before any bean is built.
        int intValue = num.intValue();
        String s = str;
        Continuation<? super Unit> continuation = cont;
        LiveViewModel viewModel = this.this$0;
        continuation.getContext();
        kotlin.ResultKt.throwOnFailure(unit);
        // Fields other than code and msg keep whatever the LiveBeen constructor gives them.
        BaseBean<LiveBeen> baseBean = new LiveBeen();
        baseBean.setCode(intValue);
        baseBean.setMsg(s);
        ((SingleLiveEvent) viewModel.liveBeenLiveData).setValue(baseBean);
        return unit;
    }

    public LiveDataErrorHandler(LiveViewModel liveViewModel, Continuation cont) {
        super(3, cont);
        this.this$0 = liveViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        int i = this.code;
        String str = this.message;
        BaseBean<LiveBeen> baseBean = new LiveBeen();
        baseBean.setCode(i);
        baseBean.setMsg(str);
        ((SingleLiveEvent) this.this$0.liveBeenLiveData).setValue(baseBean);
        return Unit.INSTANCE;
    }
}
