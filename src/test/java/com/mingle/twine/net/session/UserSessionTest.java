/*
 * Starts the app from SplashScreenActivity with a stored login, with real service binding on, and
 * waits until the pusher has a subscriber on the user_<id> channel. Another account then acts
 * through the signed API, or a test publishes pusher events directly. Each event should show a
 * dialog: popupMessage reads its text, and confirm presses its positive button and records the
 * screen that starts. Every launched screen is kept and destroyed after the test, and resetState
 * returns the app to a signed-out state.
 */
package com.mingle.twine.net.session;

import static standin.TestSupport.await;
import static standin.TestSupport.resetInboxController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.CameraActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.MyFansActivity;
import com.mingle.twine.activities.RedesignFullScreenProfileActivity;
import com.mingle.twine.activities.SplashScreenActivity;
import com.mingle.twine.activities.VerifyPhotoActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.net.config.ApiConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import shared.common.core.utils.PreferenceHelper;
import standin.Accounts;
import standin.InboxChatServer;
import standin.StandInServer;
import standin.StandInServerCase;

/**
 * The signed-in user's realtime session: other users' hi, kiss, like and match, and the
 * verification decision, reach the user on the screen as popups whose action opens their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest extends StandInServerCase {
    /**
     * Every screen a test launches, the splash included, in launch order; all are destroyed in
     * signOut.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * New accounts for each test, made in signIn: me is Ann and other is Bob.
     */
    private Accounts.Account me;
    private Accounts.Account other;

    @BeforeClass
    public static void bindRealServices() throws Exception {
        // The host's part: Android binds the app's own InboxService when the app asks for it.
        System.setProperty("robolectric.bindRealServices", "true");
        // Resets the inbox controller so this class binds a fresh InboxService.
        resetInboxController();
    }

    @AfterClass
    public static void unbindRealServices() throws Exception {
        // Clears the property and the controller so later classes go back to unbound services.
        System.clearProperty("robolectric.bindRealServices");
        resetInboxController();
    }

    @Before
    public void signIn() {
        // Computation-scheduled work runs on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the camera feature let the photo verification flow reach
        // CameraActivity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        CurrentUserManager.getInstance().clearUser();
        me = server.accounts.create();
        me.user.addProperty("name", "Ann");
        other = server.accounts.create();
        other.user.addProperty("name", "Bob");
        // Logged-in flag, auth token and GDPR acceptance are stored, so each launch starts from a
        // stored login past the GDPR step.
        AppPreferences.setLoggedIn(app, true);
        AppPreferences.setAuthToken(app, me.authToken);
        PreferenceHelper.putBoolean(app, "com.mingle.meetmarket.KEY_ACCEPT_GDPR", true);
    }

    @After
    public void signOut() {
        // Destroys every screen, then resetState clears the app-wide session for the next test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        TwineApplication.getInstance().resetState();
    }

    @Test
    public void hiAndKissShowTheirPopupWhoseActionOpensTheSendersProfile() throws Exception {
        MainActivity main = launch(MainActivity.class);

        // Bob sends Ann a kiss. The signed string uses method v3/charms/create with Ann's id as
        // extra, followed by the fields.
        api(other, "v3/charms", "v3/charms/create", String.valueOf(me.id), "charm_type", "kiss", "receiver_id", String.valueOf(me.id));
        // The kiss popup comes first. A charm with no charm_type then shows the hi text, and each
        // popupMessage waits for a dialog newer than the last one.
        assertEquals("Bob sent you a kiss", popupMessage());
        api(other, "v3/charms", "v3/charms/create", String.valueOf(me.id), "receiver_id", String.valueOf(me.id));
        assertEquals("Bob says hi", popupMessage());

        // Confirming the hi popup opens the sender's full-screen profile with Bob's id as the user
        // extra.
        confirm();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(RedesignFullScreenProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id, profile.getIntExtra(com.mingle.twine.utils.ListUtils.EXTRA_USER_ID, 0));
    }

    @Test
    public void likeShowsItsPopupWhoseActionOpensTheFans() throws Exception {
        MainActivity main = launch(MainActivity.class);

        // The vote puts Ann's id in the URL path, signs method v3/public_users/vote with her id,
        // and sends no body fields.
        api(other, "v3/public_users/" + me.id + "/vote", "v3/public_users/vote", String.valueOf(me.id));

        assertEquals("Bob likes you", popupMessage());
        confirm();
        assertEquals(MyFansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mutualLikeShowsTheMatchWhoseActionOpensTheMatchsProfile() throws Exception {
        // Ann already likes Bob, so his vote makes the like mutual and the match popup shows
        // instead of the like popup.
        me.addToList("liked_user_ids", other.id);
        MainActivity main = launch(MainActivity.class);

        api(other, "v3/public_users/" + me.id + "/vote", "v3/public_users/vote", String.valueOf(me.id));

        assertEquals("You and Bob like each other", popupMessage());
        confirm();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(RedesignFullScreenProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id, profile.getIntExtra(com.mingle.twine.utils.ListUtils.EXTRA_USER_ID, 0));
    }

    @Test
    public void scammerVerifiedByTheTakenPhotoGoesOnToTheMainScreen() throws Exception {
        // A scammed status makes the launch end at VerifyPhotoActivity instead of MainActivity.
        me.user.addProperty("user_status", "scammed");
        VerifyPhotoActivity verify = launch(VerifyPhotoActivity.class);

        // Take photo starts the camera for a result. The test builds CameraActivity from that
        // intent, presses the camera key to take the shot, and hands the camera's result intent
        // back to the verify screen.
        verify.findViewById(com.mingle.meetmarket.R.id.btnTakePhoto).performClick();
        Intent cameraIntent = shadowOf(verify).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        camera.onKeyUp(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA));
        shadowOf(verify).receiveResult(cameraIntent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        assertEquals("Your profile is verified", popupMessage());
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // The server record is marked verified as well as the popup and the move to MainActivity.
        assertTrue(me.user.get("is_verified").getAsBoolean());
    }

    @Test
    public void systemMessageAndRejectedPhotoReachTheScreenAsTheirBroadcasts() throws Exception {
        launch(MainActivity.class);

        // Publishes straight on the user's pusher channel with no API call. The event name picks
        // the broadcast, and the JSON's message field is the text shown.
        InboxChatServer.of(server).pusher().publish("user_" + me.id, "system_message", "{\"message\":\"Welcome back\"}");
        assertEquals("Welcome back", popupMessage());
        InboxChatServer.of(server).pusher().publish("user_" + me.id, "media_rejected", "{\"message\":\"Your photo was rejected\"}");
        assertEquals("Your photo was rejected", popupMessage());
    }

    @Test
    public void afterLogoutNoEventReachesTheApp() throws Exception {
        launch(MainActivity.class);

        TwineApplication.getInstance().resetState();
        // await waits for a non-null result, so the lambda returns null until the user's channel
        // has no subscriber left.
        await(() -> pusherHasSubscriber() ? null : true);
        api(other, "v3/charms", "v3/charms/create", String.valueOf(me.id), "receiver_id", String.valueOf(me.id));
        // The short real sleep and the idle give any stray event time to arrive; no dialog may
        // have been shown at all.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The app started from the launcher with the stored login, up to the given screen. */
    private <T extends Activity> T launch(Class<T> screen) throws Exception {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        screens.add(splash);
        // The splash is run through four seconds of looper time and then one more, after which it
        // must have started the expected screen.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the splash's own intent, so its extras carry over.
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        screens.add(controller);
        // Returns only after the app has subscribed to the user's channel; events published
        // earlier would have no listener.
        await(() -> pusherHasSubscriber() ? true : null);
        // No dialog may be open at launch, so popupMessage later sees only popups raised by
        // events.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return controller.get();
    }

    private boolean pusherHasSubscriber() throws Exception {
        return InboxChatServer.of(server).pusher().hasSubscriber("user_" + me.id);
    }

    /** The message of the next popup shown (its title when it has only a title). */
    private static String popupMessage() throws Exception {
        // The dialog current at the time of the call; the wait compares references, so only a
        // newer dialog that is showing is accepted.
        Dialog before = ShadowDialog.getLatestDialog();
        Dialog shown = await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && latest != null && latest.isShowing() ? latest : null;
        });
        String message = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
        // An alert with only a title has an empty message view, so its title is returned instead.
        return message.isEmpty() ? ((TextView) shown.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString() : message;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A signed API call of another user: POST path with the given body fields (name, value...). */
    private static void api(Accounts.Account as, String path, String method, String extra, String... fields) throws Exception {
        // Action-Token is the SHA-256 of the salt, method, extra and each name=value& pair in
        // order. For example, with extra 12 and fields receiver_id, 12, the signed string ends in
        // v3/charms/create12receiver_id=12&.
        StringBuilder signed = new StringBuilder(System.getProperty("SALT_PRODUCTION")).append(method).append(extra);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        // Each pair goes into both the signed string and the JSON body, in the same order.
        for (int i = 0; i < fields.length; i += 2) {
            signed.append(fields[i]).append('=').append(fields[i + 1]).append('&');
            body.addProperty(fields[i], fields[i + 1]);
        }
        // POSTs the JSON to BASE_URL/path, authenticated with the sender's Auth-Token.
        Request request = new Request.Builder().url(ApiConfig.BASE_URL + "/" + path)
                .header("Auth-Token", as.authToken).header("Action-Token", StandInServer.sha256(signed.toString()))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response. A failed call fails the test with the response
        // text.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.toString(), response.isSuccessful());
        }
    }


}
