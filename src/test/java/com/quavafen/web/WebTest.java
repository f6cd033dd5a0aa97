/*
 * Drives NewMainActivity, DeveloperActivity and the SDK debug page under Robolectric with
 * NewApplication as the application. The home helper sets the static NewApplication.GAME_URL,
 * which carries over to later starts, and opens the home page with the splash extra; the page's
 * inner platform WebView is inspected through ShadowWebView for loaded URLs, history navigation
 * and evaluated JavaScript. Launcher swaps are checked through the package manager's component
 * enabled states. The debug page tests go through the developer page's button with storage
 * permissions granted or denied first, and the ad test starts a BackendServer to answer the
 * position request.
 */
package com.quavafen.web;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.base.utils.FileUtil;
import com.quavafen.base.utils.TestUtil;
import com.quavafen.link.R;
import com.quavafen.link.application.NewApplication;
import com.quavafen.link.logout.BeforeLogoutHint;
import com.quavafen.link.main.DeveloperActivity;
import com.quavafen.link.main.NewMainActivity;
import com.quavafen.web.callback.WebCallBackManager;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.BackendServer;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web home, the developer page, the logout hint's web side, the SDK debug page (Application = NewApplication). */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * Passed as the splash extra; the back tests check whether leaving home disables this
     * component.
     */
    private static final String SPLASH = "com.quavafen.link.SplashActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    /** NewMainActivity as SplashActivity opens it. */
    private ActivityController<NewMainActivity> home(String gameUrl) {
        // Static, so every test sets it before building the activity rather than relying on a
        // previous value.
        NewApplication.GAME_URL = gameUrl;
        Intent intent = new Intent(app, NewMainActivity.class).putExtra("splash", SPLASH);
        // setup() runs create, start and resume; the idle after it lets work the activity posts to
        // the main looper run before the test looks.
        ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class, intent).setup();
        idle();
        return home;
    }

    private static ShadowWebView page(Activity activity) {
        WebView web = activity.findViewById(R.id.web_view);
        // The activity's WebView wraps a platform WebView returned by getView(), and the shadow is
        // taken of that inner view.
        return shadowOf((android.webkit.WebView) web.getView());
    }

    private int state(String component) {
        // Stays COMPONENT_ENABLED_STATE_DEFAULT until something sets the component's state.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, component));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The developer page's button to the SDK debug page; Blankj's start-up provider is not run here. */
    private void openDebugPage() {
        Utils.init(app);
        DeveloperActivity page = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        page.findViewById(R.id.developer_debug_page).performClick();
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void homeShowsGameUrlBackWalksHistoryThenLeavingSwapsLauncher() {
        // With "0" leaving home must enable not_market_activity and disable the splash; with "1"
        // the launcher is kept.
        PreferenceUtils.setMarketUser("0");
        NewMainActivity home = home("https://game.example/").get();
        ShadowWebView web = page(home);
        // A t parameter is appended to the URL, so only the prefix is compared.
        assertTrue(web.getLastLoadedUrl().startsWith("https://game.example/?t="));

        web.pushEntryToHistory("https://game.example/1");
        web.pushEntryToHistory("https://game.example/2");
        // With two history entries the first back press goes back in the page instead of closing
        // the activity.
        home.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(home.isFinishing());

        // After one goBack only one entry is left, so the page cannot go back and the press
        // finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state("com.quavafen.link.not_market_activity"));
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(SPLASH));
    }

    @Test
    public void recreatedHomeShowsThePageAndBackStillWalksItsHistory() {
        // recreate() replaces the activity with a new instance, which must still handle back
        // through its page history.
        NewMainActivity home = home("https://game.example/").recreate().get();
        idle();
        ShadowWebView web = page(home);
        web.pushEntryToHistory("https://game.example/1");
        web.pushEntryToHistory("https://game.example/2");
        home.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(home.isFinishing());
    }

    @Test
    public void debugPanelShowsAndWritesAndroidIdAndNamesEnvironment() throws Exception {
        // A known ANDROID_ID lets the panel's text and the written file be compared with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        NewMainActivity home = home(null).get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.modify_phoneId).getVisibility());
        assertEquals("a1b2c3", ((TextView) home.findViewById(R.id.client_id)).getText().toString());

        home.findViewById(R.id.change_client_id).performClick();
        // The click writes the id to android_id.txt under FileUtil.SDCARD_PATH, read back here as
        // UTF-8.
        File file = new File(FileUtil.SDCARD_PATH + "android_id.txt");
        assertEquals("a1b2c3", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The label must carry the same environment name the developer page shows before any
        // switch.
        assertEquals("正式环境", ((TextView) home.findViewById(R.id.change_Environmental)).getText().toString());
    }

    @Test
    public void noGameUrlLoadsDebugDefaultAndMarketUserKeepsLauncher() {
        PreferenceUtils.setMarketUser("1");
        NewMainActivity home = home(null).get();
        // Without GAME_URL the page loads a default address, again with a t parameter appended.
        assertTrue(page(home).getLastLoadedUrl().startsWith("https://test.app.example/link/1.0/?t="));

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // A market user leaves the splash component untouched, so it stays in the default state.
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, state(SPLASH));
    }

    @Test
    public void developerPageSwitchesServerAddress() {
        DeveloperActivity page = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        TextView environment = page.findViewById(R.id.developer_environment);
        assertTrue(environment.getText().toString().contains("正式环境"));

        // One click switches to the test server: TestUtil and the SDK parameters must both report
        // the address from server_address_test, and the label must change.
        page.findViewById(R.id.developer_switch).performClick();
        assertTrue(TestUtil.isTestAddress());
        assertEquals(app.getString(R.string.server_address_test), TestUtil.getServerAddress());
        assertEquals(TestUtil.getServerAddress(), SceneAdSdk.getParams().getServerAddress());
        assertTrue(environment.getText().toString().contains("测试环境"));
    }

    @Test
    public void logoutHintCallsPageGameLogout() {
        NewMainActivity home = home("https://game.example/").get();
        // The hint must reach the open page and evaluate game_logout() in it.
        new BeforeLogoutHint().run();
        assertEquals("game_logout()", page(home).getLastEvaluatedJavascript());
    }

    @Test
    public void unknownWebNameAndClosedPageAreNotCalled() {
        ActivityController<NewMainActivity> home = home("https://game.example/");
        ShadowWebView web = page(home.get());
        // A name unknown to translateWhatFromWeb must not reach the page.
        WebCallBackManager.getInstance().notifyCallBack(WebCallBackUtils.translateWhatFromWeb("no_such"), null);
        assertNull(web.getLastEvaluatedJavascript());

        // After home is destroyed its page must no longer receive calls, so a later logout hint
        // evaluates nothing.
        home.destroy();
        new BeforeLogoutHint().run();
        assertNull(web.getLastEvaluatedJavascript());
    }

    @Test
    public void grantedStorageOpensMenuOfThree() {
        // Granted beforehand, so the page opens its menu dialog without asking for permission.
        grantStorage();
        openDebugPage();
        ListAdapter menu = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        assertEquals(3, menu.getCount());
        assertEquals("SDK信息展示", menu.getItem(0));
        assertEquals("SDK信息修改", menu.getItem(1));
        assertEquals("广告展示测试", menu.getItem(2));
    }

    @Test
    public void deniedStorageShowsToastAndNoMenu() {
        openDebugPage();
        // Without the grant a UtilsTransActivity is started to ask; it is built from that intent
        // so its permission request can be answered.
        Intent ask = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // Every permission is denied, which must produce the toast below and leave no dialog open.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        assertEquals("使用此页面需要存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void informationEditSetsActivityChannel() {
        grantStorage();
        openDebugPage();
        // Item 1 opens an edit dialog whose view is the EditText; confirming must store the typed
        // value as the SDK's activity channel.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("777");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("777", SceneAdSdk.getParams().getActivityChannel());
    }

    @Test
    public void adShowTestLoadsTypePositionAndShowsAd() throws Exception {
        BackendServer server = BackendServer.start(8866);
        try {
            SceneAdSdk.init(app, SceneAdSdk.getParams()); // as SplashActivity.nextStep does
            grantStorage();
            openDebugPage();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // Banner, type 5
            ViewGroup container = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            // Polls up to 200 times at 50 ms for the ad to be added, since the position request
            // and the ad load answer asynchronously.
            for (int i = 0; i < 200 && container.getChildCount() == 0; i++) {
                Thread.sleep(50);
                idle();
            }
            // A request to sdk/position must have been logged containing the quoted string 105.
            assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("sdk/position") && r.contains("\"105\"")));
            assertEquals(1, container.getChildCount());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for the
            // next test.
            server.stop();
        }
    }
}
