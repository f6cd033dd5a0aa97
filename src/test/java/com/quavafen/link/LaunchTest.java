/*
 * Starts the app's entry points, SplashActivity and NewMainActivity, under a NewApplication
 * subclass against a local BackendServer on port 8866, and checks where each launch goes next.
 * FreshApp resets static state that Robolectric keeps between tests and writes a CHANNEL meta-data
 * value before calling super.onCreate. Its subclasses pick channel 100 or 101 per test through
 * @Config. Navigation is read from the shadow's queue of started intents, skipping those with no
 * component. Timed waits such as the 15 s and 3 s splash delays are checked by moving the looper
 * clock with idleFor, while steps that wait on the server use idleUntil polling.
 */
package com.quavafen.link;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;
import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.base.utils.ActivityStackManager;
import com.quavafen.base.utils.PreferencesManager;
import com.quavafen.base.widge.PrivacyDialog;
import com.quavafen.link.application.NewApplication;
import com.quavafen.link.main.InventedActivity;
import com.quavafen.link.main.NewMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Launch and hot start, run from SplashActivity / NewMainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.FreshApp.class)
public class LaunchTest {

    /**
     * The permissions the splash step requests, granted together when a test has the user allow
     * everything.
     */
    private static final String[] PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};
    private static BackendServer server;

    /** NewApplication with the manifest channel of channel(), started as in a new process. */
    public static class FreshApp extends NewApplication {
        int channel() {
            return 1;
        }

        @Override
        public void onCreate() {
            // Robolectric keeps static state from test to test; a new process starts without it
            ReflectionHelpers.setStaticField(DeviceActivateManagement.class, "sIns", null);
            ((List<?>) ReflectionHelpers.getField(ActivityStackManager.getInstance(), "mActivities")).clear();
            GAME_URL = null;
            ACTIVITY_COVER_FLAG = false;
            // The meta-data is written into the package info before super.onCreate, so the
            // application starts with this class's channel.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.putInt("CHANNEL", channel());
            super.onCreate();
        }
    }

    public static class Channel100App extends FreshApp {
        @Override
        int channel() {
            return 100;
        }
    }

    public static class Channel101App extends FreshApp {
        @Override
        int channel() {
            return 101; // a nature channel in stubs/server/data.json
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(8866);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearRequests() {
        // Cleared per test, so requested() sees only the current test's calls.
        server.requests().clear();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 polls of 50 ms each, about 10 s of real time for server replies, with the
        // looper idled after each poll.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean requested(String path) {
        // The trailing space means one path cannot match another that merely starts with it.
        return server.requests().stream().anyMatch(r -> r.startsWith(path + " "));
    }

    /** The next activity started, past the permission requests. */
    private static Intent nextIntent(Activity activity) {
        Intent intent;
        // Intents with no component, which the permission requests leave in the queue, are skipped
        // until a component intent is found or the queue runs out.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static String next(Activity activity) {
        Intent intent = nextIntent(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static PrivacyDialog awaitPrivacyDialog() throws InterruptedException {
        // The dialog appears after server work, so it is polled for rather than read at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchEndsOnWebHomeAfter15s() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the permission step asks for real; the user grants everything
        shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // new int[n] is all zeros, and zero is PERMISSION_GRANTED, so every permission is reported
        // as granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Waits for the launch's server work: the game URL is set, and the original channel is
        // stored as 1 and sent to app/originalChannel.
        idleUntil(() -> NewApplication.GAME_URL != null && PreferenceUtils.getOriginalChannel() == 1
                && requested("app/originalChannel"));

        // the splash ad stays until closed: non-market users go on after 15 s (Robolectric's clock
        // also moves a little while the app works, hence the margins)
        idleFor(14_000);
        // At 14 s there is still no next activity, and 2 s more passes the 15 s mark with room to
        // spare.
        assertNull(next(splash));
        idleFor(2_000);
        Intent main = nextIntent(splash);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), main.getStringExtra("splash"));
        assertTrue(splash.isFinishing());
        assertEquals(server.data().get("gameUrl"), NewApplication.GAME_URL);
        // app_is_first_in, which defaults to true, is now false;
        // laterLaunchTakesTheAdFromTheServer sets the same state by hand.
        assertFalse(PreferencesManager.getDefaultSharedPreference(splash).getBoolean("app_is_first_in", true));
        assertFalse(requested("sdk/position")); // first launch: the locally configured ad
        assertTrue(ShadowLog.getLogsForTag(AdLoader.AD_LOG_TAG).stream().anyMatch(log -> log.msg.endsWith("rit 887450788")));
    }

    @Test
    public void returnAfter31sInBackgroundShowsSplashAfter30sNot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMainActivity.class)
                .putExtra("splash", SplashActivity.class.getName());
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, intent).setup();
        main.pause().stop();
        assertTrue(NewApplication.ACTIVITY_COVER_FLAG);
        // Moving STOP_TIME back 31 s makes the time since the stop exceed 30 s on restart, and
        // SplashActivity is started.
        NewApplication.STOP_TIME -= 31_000;
        main.restart();
        assertEquals(SplashActivity.class.getName(), next(main.get()));

        main.resume().pause().stop();
        NewApplication.STOP_TIME -= 29_500; // 30 s less the test's own run time
        main.restart();
        // Moving it back 29.5 s plus the test's own run time stays under 30 s, so no splash is
        // started.
        assertNull(next(main.get()));
    }

    @Test
    @Config(application = Channel100App.class)
    public void channel100IsNonMarketWithoutAsking() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Channel 100 is marked non-market ("0") at once, with no dialog and no sdk/prejudge
        // request.
        assertEquals("0", PreferenceUtils.isMarketUser());
        assertTrue(shadowOf(splash).getLastRequestedPermission() != null); // on to the permission step
        // 300 ms of real time for any server reply to arrive before checking that none of them
        // opened a dialog.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(requested("sdk/prejudge"));
    }

    @Test
    public void laterLaunchTakesTheAdFromTheServer() throws Exception {
        PreferencesManager prefs = PreferencesManager.getDefaultSharedPreference(RuntimeEnvironment.getApplication());
        // These settings place the app past its first launch, as a non-market user on channel 1
        // with permissions granted, and the splash then asks the server for sdk/position.
        prefs.putBoolean("app_is_first_in", false);
        prefs.commit();
        PreferenceUtils.setMarketUser("0");
        PreferenceUtils.putOriginalChannel(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> requested("sdk/position"));
    }

    @Test
    @Config(application = Channel101App.class)
    public void natureChannelAgreeingGoesToLearningHomeAfter3s() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = awaitPrivacyDialog();
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        // This PreferenceUtils, from base.utils, holds the privacy agreement; the imported one
        // holds the channel and market values.
        assertTrue(com.quavafen.base.utils.PreferenceUtils.isAgreePrivacy(splash));
        idleUntil(() -> PreferenceUtils.getOriginalChannel() == 101);

        idleFor(2_000); // market users see no ad and go on after 3 s
        assertNull(next(splash));
        idleFor(2_000);
        assertEquals(InventedActivity.class.getName(), next(splash));
        // Agreeing on a nature channel leaves the user marked as market ("1").
        assertEquals("1", PreferenceUtils.isMarketUser());
    }

    @Test
    @Config(application = Channel101App.class)
    public void natureChannelAgreeingAfterATripToTheBackgroundStillGoesOn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = awaitPrivacyDialog();
        // After a trip to the background, the dialog shown before the trip still takes the agree
        // click and the flow goes on.
        splash.pause().stop().restart().start().resume();
        dialog.findViewById(R.id.privacy_agree).performClick();
        idleUntil(() -> PreferenceUtils.getOriginalChannel() == 101);
        splash.pause().stop().restart().start().resume(); // and again while the 3 s run
        // 4 s covers the 3 s wait even with the second background trip during it.
        idleFor(4_000);
        assertEquals(InventedActivity.class.getName(), next(splash.get()));
    }

    @Test
    @Config(application = Channel101App.class)
    public void natureChannelDisagreeingStays() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = awaitPrivacyDialog();
        // Disagreeing and then pressing back leaves the dialog up and the splash open. 20 s later
        // nothing has started and no activation has been sent.
        dialog.findViewById(R.id.privacy_disagree).performClick();
        splash.onBackPressed();
        idleFor(20_000);
        assertTrue(dialog.isShowing());
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        assertFalse(requested("sdk/activate"));
    }
}
