package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

@SuppressWarnings({"ConstantConditions"})
@p.o.j.a.e(c = "com.raldeza.ballsaintscore.viewmodel.SetViewModel$logOut$2", f = "SetViewModel.kt",
        l = {}, m = "invokeSuspend")
public final class LogOutJob extends p.o.j.a.h implements p.q.a.d<Integer, String, p.o.d<? super p.l_2>, Object> {
    public final SetViewModel viewModel;

    public LogOutJob(SetViewModel setViewModel, p.o.d continuation) {
        super(3, continuation);
        this.viewModel = setViewModel;
    }

    @Override
    public final Object a(Integer num, String str, p.o.d<? super p.l_2> continuation) {
        // A null num throws NullPointerException here, before voidResult is posted.
        num.intValue();
        p.q.b.e.e(str, "msg");
        p.q.b.e.e(continuation, "continuation");
        SetViewModel viewModel = this.viewModel;
        continuation.d();
        p.l_2 unit = p.l_2.a;
        o.a.a.h.a.i0(unit);
        // Posts null. voidResult carries no payload from this job; the post itself is what
        // observers receive.
        viewModel.voidResult.i(null);
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        // Same post as in a, so either path leaves voidResult in the same state.
        o.a.a.h.a.i0(obj);
        this.viewModel.voidResult.i(null);
        return p.l_2.a;
    }

}
