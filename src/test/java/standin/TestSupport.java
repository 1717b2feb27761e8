package standin;

import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * What the tests that run the app against the stand-in share: waiting for the app's answer, the
 * app's inbox service connected, and starting without the chat controller of an earlier test.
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

    /**
     * Robolectric binds no service by itself: the app binds its InboxService again, with the extras
     * that TwineApplication.startInboxService puts, and this time Robolectric binds the real one.
     */
    public static InboxService connectInboxService() {
        TwineApplication application = TwineApplication.getInstance();
        String bindReal = System.setProperty("robolectric.bindRealServices", "true");
        try {
            application.unbindInboxService();
            application.startInboxService();
            ShadowLooper.idleMainLooper();
        } finally {
            if (bindReal == null) {
                System.clearProperty("robolectric.bindRealServices");
            }
        }
        InboxService service = application.getInboxService();
        if (service == null) {
            throw new AssertionError("the inbox service did not connect");
        }
        return service;
    }
}
