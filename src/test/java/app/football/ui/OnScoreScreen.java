package app.football.ui;

import com.raldeza.ballsaintscore.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;

/** The score tab's tests: the stand-in server for the class, and the screen a test opens closed after it. */
public abstract class OnScoreScreen {
    protected ScoreScreen screen;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void finish() {
        if (screen != null) screen.finish();
    }
}
