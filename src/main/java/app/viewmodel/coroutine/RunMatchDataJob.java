package app.viewmodel.coroutine;

import com.raldeza.ballsaintscore.viewmodel.ScoreViewModel;

import java.util.ArrayList;

@SuppressWarnings({"NullableProblems"})
@p.o.j.a.e(c = "com.raldeza.ballsaintscore.viewmodel.ScoreViewModel$getRunMatchData$2",
        f = "ScoreViewModel.kt", l = {}, m = "invokeSuspend")
public final class RunMatchDataJob extends p.o.j.a.h implements p.q.a.d<Integer, String, p.o.d<? super p.l_2>, Object> {
    public final ScoreViewModel viewModel;

    public RunMatchDataJob(ScoreViewModel scoreViewModel, p.o.d continuation) {
        super(3, continuation);
        this.viewModel = scoreViewModel;
    }

    @Override
    public final Object a(Integer num, String str, p.o.d<? super p.l_2> continuation) {
        // A null num throws NullPointerException here, before the ball list is touched.
        num.intValue();
        p.q.b.e.e(str, "s");
        p.q.b.e.e(continuation, "continuation");
        ScoreViewModel viewModel = this.viewModel;
        continuation.d();
        p.l_2 unit = p.l_2.a;
        o.a.a.h.a.i0(unit);
        // A new empty list is posted on every call, so observers never receive a list instance
        // from an earlier post.
        viewModel.ballListLiveData.i(new ArrayList<>());
        return unit;
    }

    @Override
    public final Object h(Object obj) {
        o.a.a.h.a.i0(obj);
        // h posts the same empty list as a, so both paths leave ballListLiveData in the same
        // state.
        this.viewModel.ballListLiveData.i(new ArrayList<>());
        return p.l_2.a;
    }

}
