/*
 * Base class for tests that run the app against a StandInServer. One server is started per test
 * class and shared through the static field, and it is stopped after the class's last test. Around
 * each test, the RxAndroid main-thread scheduler and the RxJava io scheduler are swapped for
 * trampoline and then reset. As a result, work the app puts on them runs on the calling thread
 * before the call returns. startBranchAsANewProcessDoes is called by tests that follow links,
 * after the application exists.
 */
package standin;

import com.mingle.twine.net.config.ApiConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import io.branch.referral.Branch;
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
        // Started after the salt is set, so the server and the app read the same value.
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // The handler ignores the default scheduler it is given and returns trampoline every time,
        // so even schedulers the app cached are not used.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        // Resetting keeps the trampoline handlers from reaching tests that do not extend this
        // class.
        RxJavaPlugins.reset();
    }

    /**
     * Branch is one per process, but the host keeps the one that an earlier test's application
     * made, bound to that application: a test that follows links starts its own, as
     * TwineApplication does.
     */
    public static void startBranchAsANewProcessDoes() throws Exception {
        // shutDown is private and static, so it is reached by reflection and invoked with no
        // target. It must run first, so that getAutoInstance below makes an instance bound to this
        // test's application.
        Method shutDown = Branch.class.getDeclaredMethod("shutDown");
        shutDown.setAccessible(true);
        shutDown.invoke(null);
        // Set by the launcher's onStart, it outlives the shut-down too.
        Branch.expectDelayedSessionInitialization(false);
        // The API url is set before the instance is made, so the new instance sends to
        // ApiConfig.branchApiUrl.
        Branch.setAPIUrl(ApiConfig.branchApiUrl);
        Branch.getAutoInstance(RuntimeEnvironment.getApplication());
    }
}
