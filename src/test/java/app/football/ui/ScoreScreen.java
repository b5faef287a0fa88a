package app.football.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.tabs.TabLayout;
import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.TestSupport;
import com.raldeza.ballsaintscore.bean.FootBallListBean.BallListContent;
import com.raldeza.ballsaintscore.ui.MainActivity;
import com.raldeza.ballsaintscore.utils.WebsocketWork;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.adapter.BallItemProvider.BallViewHolder;
import app.common.Globals;

/** The score tab as the user meets it: MainActivity started, its first tab (ScoreHomeFragment) on screen. */
public final class ScoreScreen {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final ScoreHomeFragment score;

    private ScoreScreen(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.score = (ScoreHomeFragment) activity.firstFragment;
    }

    /** Starts the app's main screen with the first-run agreement already accepted. */
    public static ScoreScreen start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("private_protocol", Context.MODE_PRIVATE)
                .edit().putBoolean("protocol_is_init", true).commit();
        ScoreScreen screen = new ScoreScreen(Robolectric.buildActivity(MainActivity.class).setup());
        await(() -> screen.page(0) != null && screen.page(0).getView() != null);
        return screen;
    }

    public Fragment page(int position) {
        return score.footballFragment.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    /** Page 0 or 1 once its list holds the server's rows. */
    public BallListFragment loadedList(int position) {
        await(() -> page(position) instanceof BallListFragment && page(position).getView() != null
                && ((BallListFragment) page(position)).mAdapter.getData().size() > 0
                && ((RecyclerView) page(position).requireView().findViewById(R.id.list_ball)).getAdapter()
                == ((BallListFragment) page(position)).mAdapter);
        return (BallListFragment) page(position);
    }

    public void selectTab(int position) {
        TabLayout tabs = score.footballFragment.requireView().findViewById(R.id.tab_football);
        tabs.getTabAt(position).select();
        await(() -> page(position) != null && page(position).isResumed());
    }

    public void finish() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock, for layout passes and posted delays) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> ids(List<BallListContent> rows) {
        List<String> ids = new ArrayList<>();
        for (BallListContent row : rows) ids.add(row.getId());
        return ids;
    }

    public static int indexOf(List<BallListContent> rows, String matchId) {
        return ids(rows).indexOf(matchId);
    }

    /** The bound row of the match, scrolled into view. */
    public static BallViewHolder row(RecyclerView list, List<BallListContent> rows, String matchId) {
        int position = indexOf(rows, matchId);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (BallViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** Whether a visible TextView under the view shows this text. */
    public static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Whether the top snackbar with this text comes up over the activity. Runs the main looper one
     * task at a time: the snackbar's own timers may be due at once under a test's fresh clock.
     */
    public static boolean snackbarShows(android.app.Activity activity, String text) {
        for (int i = 0; i < 200; i++) {
            if (showsText(activity.getWindow().getDecorView(), text)) return true;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return false;
    }

    /**
     * The websocket worker App enqueues, run here directly: WorkManager holds it back under Robolectric,
     * whose default network is not "validated" (the CONNECTED constraint asks for that from API 26).
     * Returns once the stand-in has the device's "ID:" announcement.
     */
    public static WebsocketWork connectSocket() {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), null, null);
        WebsocketWork work = new WebsocketWork(RuntimeEnvironment.getApplication(), params);
        assertNotNull(work.doWork());
        TestSupport.awaitMain(() -> TestSupport.server().connected(Globals.M_UUID));
        return work;
    }
}
