package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

@p.o.j.a.e(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$sendSmsCode$2", f = "SetViewModel.kt",
        l = {}, m = "invokeSuspend")
@SuppressWarnings("NullableProblems")
public final class SendSmsCodeJob extends p.o.j.a.h implements p.q.a.d<Integer, String, p.o.d<? super p.l_2>, Object> {
    public final SetViewModel viewModel;

    public SendSmsCodeJob(SetViewModel setViewModel, p.o.d continuation) {
        super(3, continuation);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object a(Integer num, String str, p.o.d<? super p.l_2> continuation) {
        num.intValue();
        // The message text is checked here but not otherwise used. The result below does not
        // depend on num or str.
        p.q.b.e.e(str, "msg");
        p.q.b.e.e(continuation, "continuation");
        SetViewModel viewModel = this.viewModel;
        continuation.d();
        p.l_2 unit = p.l_2.a;
        o.a.a.h.a.i0(unit);
        // Always posts FALSE on this path, on every call.
        viewModel.firstBooleanResult.i(Boolean.FALSE);
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        o.a.a.h.a.i0(obj);
        // h posts the same FALSE as a, so both paths agree.
        this.viewModel.firstBooleanResult.i(Boolean.FALSE);
        return p.l_2.a;
    }

}
