package standin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the tests that run the app against the stand-in server, one server per test class,
 * with the app's main-thread and io work run on the calling thread.
 */
public abstract class StandInServerCase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app reads its salt once per run: a class that runs later keeps the first one.
        if (System.getProperty("SALT_PRODUCTION") == null) System.setProperty("SALT_PRODUCTION", Accounts.newToken());
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }
}
