package standin;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * What the tests that run the app against the stand-in share: waiting for the app's answer, and
 * starting without the chat controller of an earlier test.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until condition gives a value other than null, for 10 s at most. */
    public static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The chat controller is one per process; a test with its own server starts without the last one. */
    public static void resetInboxController() throws Exception {
        java.lang.reflect.Field instance = app.inbox.InboxController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
