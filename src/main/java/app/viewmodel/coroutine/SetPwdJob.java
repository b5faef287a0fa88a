package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

@p.o.j.a.e(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$setPwd$2", f = "SetViewModel.kt",
        l = {}, m = "invokeSuspend")
public final class SetPwdJob extends p.o.j.a.h implements p.q.a.d<Integer, String, p.o.d<? super p.l_2>, Object> {
    public final SetViewModel viewModel;

    public SetPwdJob(SetViewModel setViewModel, p.o.d continuation) {
        super(3, continuation);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object a(Integer num, String str, p.o.d<? super p.l_2> continuation) {
        // A null num throws NullPointerException here, before anything is posted.
        num.intValue();
        p.q.b.e.e(str, "msg");
        p.q.b.e.e(continuation, "continuation");
        SetViewModel viewModel = this.viewModel;
        continuation.d();
        p.l_2 unit = p.l_2.a;
        o.a.a.h.a.i0(unit);
        // Always posts FALSE to secondBooleanResult; str and num do not change the outcome.
        viewModel.secondBooleanResult.i(Boolean.FALSE);
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        o.a.a.h.a.i0(obj);
        // Same post as in a.
        this.viewModel.secondBooleanResult.i(Boolean.FALSE);
        return p.l_2.a;
    }

}
