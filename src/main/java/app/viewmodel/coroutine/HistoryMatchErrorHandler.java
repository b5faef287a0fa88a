/*
 * A coroutine lambda on the head-to-head history path with two entry points. invoke resets
 * HistoryMatchViewModel's historyMatchResult and logs its message parameter through Logger.
 * invokeSuspend does the same after checking the resumed result, but logs the result field.
 */
package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.HistoryMatchViewModel;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Error callback for head-to-head history; it passes a fresh empty map to historyMatchResult and logs
 * the message.
 */
@DebugMetadata(c = "com.raldeza.ballsaintscore.viewmodel.HistoryMatchViewModel$getHistoryData$2", f = "HistoryMatchViewModel.kt", l = {}, m = "invokeSuspend")
public final class HistoryMatchErrorHandler extends SuspendLambda implements Function3<Integer, String, Continuation<? super Unit>, Object> {
    // Only invokeSuspend reads this field. If it is unset, string concatenation prints it as
    // "null".
    public String result;
    public final HistoryMatchViewModel viewModel;

    @Override
   
    public final Object invoke(Integer num, String str, Continuation<? super Unit> cont) {
        Unit unit = Unit.INSTANCE;
        // A null code throws here, before the map is reset or the log line is written.
        num.intValue();
        cont.getContext();
        kotlin.ResultKt.throwOnFailure(unit);
        // A new empty map is made per call rather than shared between failures.
        viewModel.historyMatchResult.setValue(new LinkedHashMap<>());
        // The map is set before logging, so the reset is already visible even if the logging call
        // throws.
        com.orhanobut.logger.Logger.d("返回历史交锋数据 异常 " + str);
        return unit;
    }

    public HistoryMatchErrorHandler(HistoryMatchViewModel historyMatchViewModel, Continuation cont) {
        // Arity 3 matches the code, message and continuation of invoke.
        super(3, cont);
        this.viewModel = historyMatchViewModel;
    }

    @Override 
	public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown before the map is reset or anything is logged.
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.historyMatchResult.setValue(new LinkedHashMap<>());
        com.orhanobut.logger.Logger.d("返回历史交锋数据 异常 " + this.result);
        return Unit.INSTANCE;
    }
}
