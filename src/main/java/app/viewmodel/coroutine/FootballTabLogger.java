/*
 * A coroutine lambda that only writes a debug log line under the tag "ss". invoke logs its string
 * parameter, while invokeSuspend checks the resumed result and then logs the result field.
 */
package app.viewmodel.coroutine;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.InformationViewModel$getFootBallTabList$2", f = "InformationViewModel.kt", l = {}, m = "invokeSuspend")
public final class FootballTabLogger extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // Read only by invokeSuspend, and never assigned by this class.
    public String result;

    @Override  
	public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        // A null code throws on unboxing before anything is logged.
        num.intValue();
        cont.getContext();
        Unit unit = Unit.INSTANCE;
        kotlin.ResultKt.throwOnFailure(unit);
        Log.d("ss", str);
        return unit;
    }

    public FootballTabLogger(Continuation cont) {
        // Takes no view model, because this lambda touches no shared state.
        super(3, cont);
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown, and nothing is logged.
        kotlin.ResultKt.throwOnFailure(obj);
        Log.d("ss", this.result);
        return Unit.INSTANCE;
    }
}
