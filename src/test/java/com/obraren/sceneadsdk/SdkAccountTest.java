/*
 * Drives the ad SDK's account, logout and device-activation calls under Robolectric against a
 * local BackendServer on port 8866. Each test clears the server's request log and later inspects
 * it. setUp nulls the DeviceActivateManagement singleton and builds fresh SceneAdParams, so every
 * test starts from its own preInit call with its own address and channel. Volley replies are
 * posted to the paused main looper, so tests poll with waitFor until a callback fills an array
 * slot or a request count is reached. The device identity is the Settings.Secure ANDROID_ID, which
 * setDeviceId rewrites partway through a test.
 */
package com.obraren.sceneadsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.coin.controller.UserBindManager;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;
import com.quavafen.link.R;
import com.quavafen.link.logout.BeforeLogoutHint;
import com.quavafen.web.WebCallBackUtils;
import com.quavafen.web.callback.WebCallBackManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK as its callers use it (a plain Application: the SDK gets its params as NewApplication hands them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAccountTest {

    /**
     * Same port as BackendServer.start below. The server logs each request as its path with no
     * leading slash, followed by a space (for example "sdk/login ..."), and count and the filters
     * below match that form.
     */
    private static final String SERVER = "http://localhost:8866/";
    /**
     * Shared by every test in the class: it is started once, and its requests() list is cleared
     * before each test so that counts cover only that test.
     */
    private static BackendServer server;
    private Application app;
    private SceneAdParams params;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(8866);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.requests().clear();
        // DeviceActivateManagement is a singleton: a new one per test
        Field ins = DeviceActivateManagement.class.getDeclaredField("sIns");
        ins.setAccessible(true);
        // With the static sIns set to null, the next getInstance builds a new manager, so fields
        // such as lastActivateTime do not carry over from an earlier test.
        ins.set(null, null);
        params = new SceneAdParams();
        params.setServerAddress(SERVER);
        params.setChannel("200"); // a nature channel in data.json
        // Gives checkUserLogout a hint to run when the server reports the account as cancelled.
        params.setBeforeLogoutHint(new BeforeLogoutHint());
    }

    @Test
    public void cancelledAccountRunsBeforeLogoutHint() throws Exception {
        SceneAdSdk.preInit(app, params);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> calls = new CopyOnWriteArrayList<>();
        // Records every what code broadcast through WebCallBackManager. The list is a
        // CopyOnWriteArrayList because the test thread reads it while the callback adds to it.
        WebCallBackManager.WebCallBackListener page = (what, msg) -> calls.add(what);
        WebCallBackManager.getInstance().registerCallBack(page);
        try {
            SceneAdSdk.checkUserLogout(activity); // this device's account is not cancelled
            setDeviceId("cancelled-device");
            SceneAdSdk.checkUserLogout(activity);
            waitFor(() -> !calls.isEmpty());
            // After the first broadcast, the extra sleep and idle leave room for any further
            // broadcast to arrive. The single-element assertion then shows that the hint ran once,
            // and only for the cancelled device.
            Thread.sleep(200);
            idle();
            assertEquals(Collections.singletonList(WebCallBackUtils.translateWhatFromWeb("game_logout")), calls);
        } finally {
            // Unregistered in finally, so that a failed assertion does not leave this listener on
            // the singleton manager for later tests.
            WebCallBackManager.getInstance().unregisterCallBack(page);
        }
    }

    @Test
    public void loginQueryAndBindWeChat() throws Exception {
        SceneAdSdk.preInit(app, params);
        setDeviceId("device-bind");
        UserBindManager manager = new UserBindManager(app);
        // Slot 0 catches the 404 for a device with no account. Slot 1 catches the immediate
        // failure caused by a null WeChat result.
        VolleyError[] error = new VolleyError[2];
        manager.queryUserInfo(r -> fail(), e -> error[0] = e); // no account yet: 404
        waitFor(() -> error[0] != null);

        // Slots 0 and 1 hold the two logins, slot 2 the queried user, and slot 3 the bind reply.
        WxUserLoginResult[] got = new WxUserLoginResult[4];
        manager.loginByAdHead(r -> got[0] = r, null);
        waitFor(() -> got[0] != null);
        manager.loginByAdHead(r -> got[1] = r, null);
        assertSame(got[0], got[1]); // answered from memory
        // Exactly one sdk/login request went out for this device, so the second loginByAdHead got
        // its result without a request. That is also why no waitFor comes before assertSame.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("sdk/login ") && r.contains("device-bind")).count());
        manager.queryUserInfo(r -> got[2] = r, null);
        waitFor(() -> got[2] != null);
        assertEquals(got[0].getUserId(), got[2].getUserId());

        manager.bindWeChatInfoToAccount(null, r -> fail(), e -> error[1] = e);
        assertNotNull(error[1]); // fails at once
        WxLoginResult wx = new WxLoginResult();
        wx.setOpenId("open-1");
        wx.setUnionId("union-1");
        wx.setUserInfo(new WxLoginResult.UserInfo());
        wx.getUserInfo().setNickName("小明");
        // isWxBind follows the cached user: it is false before the bind and true once the reply
        // carries bindWeixinFlag.
        assertFalse(manager.isWxBind());
        manager.bindWeChatInfoToAccount(wx, r -> got[3] = r, null);
        waitFor(() -> got[3] != null);
        assertTrue(got[3].isBindWeixinFlag());
        assertEquals("小明", got[3].getNickName());
        assertTrue(manager.isWxBind());

        UserBindManager silent = new UserBindManager(app); // a login with no success listener
        silent.loginByAdHead(null, null);
        // With a null listener the result is still stored, so getWxUserInfo is polled instead. The
        // server already holds the bind made above for this device id.
        waitFor(() -> silent.getWxUserInfo() != null);
        assertTrue(silent.isWxBind());
    }

    @Test
    public void prejudgeActivationAndPrivacyDialog() throws Exception {
        SceneAdSdk.preInit(app, params); // login + OAID
        PrejudgeNatureBean[] prejudge = new PrejudgeNatureBean[1];
        SceneAdSdk.prejudgeNatureChannel(b -> prejudge[0] = b);
        waitFor(() -> prejudge[0] != null);
        // A nature channel comes back unchanged. No sdk/activate is sent yet because activation
        // waits for the IMEI flag, which the permission test below sets.
        assertEquals("200", prejudge[0].activityChannel);
        assertTrue(prejudge[0].isNatureChannel);
        assertEquals(0, count("sdk/activate")); // no IMEI flag yet

        DeviceActivateBean[] activated = new DeviceActivateBean[1];
        // An explicit deviceActivate call activates even without the IMEI flag. Success shows up
        // as the source channel key in the scenesdkother preferences.
        SceneAdSdk.deviceActivate(1, b -> activated[0] = b);
        waitFor(() -> activated[0] != null);
        assertEquals("200", sdkPrefs().getString("key_source_activity_channel", null));

        boolean[] agreed = {false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On a nature channel a dialog is shown, and the callback waits for the agree click.
        // Agreement is then stored as key_has_agree_privacy.
        DeviceActivateManagement.getInstance().prejudgePrivacyAgreement(activity, () -> agreed[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(agreed[0]);
        dialog.findViewById(R.id.sceneadsdk_privacy_agree).performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
        assertTrue(sdkPrefs().getBoolean("key_has_agree_privacy", false));

        // Exactly one sdk/behavior request is expected from a single requestBehavior call.
        DeviceActivateManagement.getInstance().requestBehavior("click");
        waitFor(() -> count("sdk/behavior") == 1);
    }

    @Test
    public void nonNatureChannelSkipsPrivacyDialog() throws Exception {
        // With channel "5", prejudgePrivacyAgreement calls back with no dialog shown.
        params.setChannel("5");
        SceneAdSdk.preInit(app, params);
        boolean[] agreed = {false};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceActivateManagement.getInstance().prejudgePrivacyAgreement(activity, () -> agreed[0] = true);
        waitFor(() -> agreed[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phonePermissionSetsImeiFlagAndActivationRepeatsOncePerDay() throws Exception {
        // READ_PHONE_STATE is granted before preInit, so the SDK sets its IMEI flag and activation
        // starts with no explicit call.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SceneAdSdk.preInit(app, params); // login + OAID + IMEI: activates by itself
        waitFor(() -> sdkPrefs().getString("key_source_activity_channel", null) != null);
        DeviceActivateManagement management = DeviceActivateManagement.getInstance();
        management.deviceActivate(); // same day: nothing
        Thread.sleep(200);
        idle();
        assertEquals(1, count("sdk/activate"));
        Field last = DeviceActivateManagement.class.getDeclaredField("lastActivateTime");
        last.setAccessible(true);
        // 24 * 3600 * 1000 = 86,400,000 ms. Pushing the stored time back by that much makes the
        // next deviceActivate send again, so the count goes from 1 to 2.
        last.set(management, System.currentTimeMillis() - 24 * 3600 * 1000L);
        management.deviceActivate(); // a day later: again
        waitFor(() -> count("sdk/activate") == 2);
    }

    @Test
    public void serverDownAnswersNatureAndActivationRetries() throws Exception {
        // Nothing listens on port 1, so every request fails to connect.
        params.setServerAddress("http://localhost:1/");
        SceneAdSdk.preInit(app, params); // login fails
        PrejudgeNatureBean[] prejudge = new PrejudgeNatureBean[1];
        DeviceActivateBean[] activated = new DeviceActivateBean[1];
        SceneAdSdk.prejudgeNatureChannel(b -> prejudge[0] = b);
        SceneAdSdk.deviceActivate(1, b -> activated[0] = b);
        idle();
        DeviceActivateManagement management = DeviceActivateManagement.getInstance();
        management.hasLogin(); // what a later login does
        waitFor(() -> prejudge[0] != null);
        // With the server unreachable, prejudge still answers: it treats the channel as nature
        // with no activity channel, while activation gives no callback.
        assertTrue(prejudge[0].isNatureChannel);
        assertNull(prejudge[0].activityChannel);
        Thread.sleep(300);
        idle();
        assertNull(activated[0]);

        params.setServerAddress(SERVER);
        waitFor(() -> {
            // Each poll triggers deviceActivate again, as a later trigger would in the app. A
            // single sdk/activate reaching the running server is expected.
            management.deviceActivate(); // the next trigger
            return activated[0] != null;
        });
        assertEquals(1, count("sdk/activate"));
    }

    private SharedPreferences sdkPrefs() {
        // The SDK's own preferences file, opened with mode 0 (private). The activation and privacy
        // keys are read from it.
        return app.getSharedPreferences("scenesdkother", 0);
    }

    private void setDeviceId(String id) {
        // Robolectric's Settings provider allows ANDROID_ID to be rewritten, which changes the
        // device id the SDK sends.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private long count(String path) {
        // The trailing space means sdk/activate cannot match a longer path that merely starts with
        // it.
        return server.requests().stream().filter(r -> r.startsWith(path + " ")).count();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley answers on its threads and posts to the main looper: run it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 polls of 20 ms each, about 10 s, before the final assertTrue fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
