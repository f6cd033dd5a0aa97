/*
 * Exercises GuildDialogFragment, MainService and SplashViewHolder under Robolectric against a
 * local BackendServer that setUp starts and tearDown stops, or that serverDown stops earlier so
 * requests fail. Network answers arrive on other threads and are posted to the main looper, so
 * tests poll with waitFor, which idles that looper between short sleeps until a condition holds.
 * Results are captured in one-element arrays because the anonymous callbacks and lambdas can only
 * write to effectively final locals. Helpers build a resumed host activity, show the dialog with a
 * JSON bean, read the dialog counter from preferences and search the server's request log.
 */
package com.quavafen.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.obraren.sceneadsdk.base.net.SceneNetRequest;
import com.quavafen.base.bean.AppConfigInfo;
import com.quavafen.base.callback.MallCallback;
import com.quavafen.base.data.LoadDataCallback;
import com.quavafen.base.data.TasksRepository;
import com.quavafen.base.utils.PreferencesManager;
import com.quavafen.link.data.MainLocalDataSource;
import com.quavafen.link.data.MainRemoteDataSource;
import com.quavafen.link.main.GuildDialogFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** GuildDialogFragment, MainService and SplashViewHolder, called the way their callers call them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Action JSON with launch "web" and an htmlUrl, used both inside the dialog bean and directly
     * with comSkip; the tests expect it to start an ACTION_VIEW intent for that URL.
     */
    private static final String PAGE = "{\"launch\":\"web\",\"launchParams\":{\"htmlUrl\":\"https://example.com/page\"}}";
    /**
     * Null after serverDown, which is why tearDown checks it before stopping.
     */
    private server.BackendServer s;

    @Before
    public void setUp() throws Exception {
        s = server.BackendServer.start(8866);
    }

    @After
    public void tearDown() {
        if (s != null) s.stop();
    }

    /**
     * Stops the server before the call under test so requests fail; clearing s keeps tearDown from
     * stopping it a second time, and sent must not be called afterwards because it dereferences s.
     */
    private void serverDown() {
        s.stop();
        s = null;
    }

    /** Volley answers on its threads and posts to the main looper: idle it until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one already true costs nothing; otherwise
        // 400 rounds of 25 ms give at least ten seconds of sleep before giving up.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException ignored) {
            }
        }
        // Rechecked so that a timeout fails the test with an assertion error instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    private static AppCompatActivity activity() {
        // setup() drives the activity through create, start and resume, so its fragment manager
        // can commit a dialog straight away.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static GuildDialogFragment showGuild(AppCompatActivity a, String beanJson) {
        GuildDialogFragment f = new GuildDialogFragment();
        Bundle args = new Bundle();
        // A null beanJson leaves GUILD_DATA out of the arguments, the case
        // guildDialogWithoutBeanClosesAtOnce depends on.
        if (beanJson != null) args.putString(GuildDialogFragment.GUILD_DATA, beanJson);
        f.setArguments(args);
        f.show(a.getSupportFragmentManager(), GuildDialogFragment.GUILD_SHOW);
        // show() commits the fragment transaction asynchronously; idling the main looper runs it
        // so requireView() works on return.
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private static String guildBean() throws Exception {
        // The imgurl is an inline data URI, so the picture needs no network request to load.
        return new JSONObject().put("id", 7).put("title", "t").put("listPositon", 2).put("action_json_str", PAGE)
                .put("imgurl", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==").toString();
    }

    private static int guideNum() {
        // Returns 0 when the key is absent; the tests expect the stored count to rise by one per
        // click or close.
        return PreferencesManager.getDialogPreference(RuntimeEnvironment.getApplication()).getInt("guideNum7", 0);
    }

    private boolean sent(String path, String part) {
        // True when any logged request starts with the path and contains the fragment, for example
        // path app/event with a body containing the quoted word click.
        return s.requests().stream().anyMatch(r -> r.startsWith(path) && r.contains(part));
    }

    private static SplashViewHolder viewModel() {
        Application app = RuntimeEnvironment.getApplication();
        // Built with the real remote and local data sources, so its calls go through
        // TasksRepository to the test server.
        return new SplashViewHolder(app, new TasksRepository(app, new MainRemoteDataSource(), new MainLocalDataSource()));
    }

    @Test
    public void guildDialogShowsItsPictureAndATapLaunchesItsAction() throws Exception {
        AppCompatActivity a = activity();
        ImageView pic = showGuild(a, guildBean()).requireView().findViewById(R.id.sdh_guild_pic);
        // Waits until the picture is set before tapping it.
        waitFor(() -> pic.getDrawable() != null);
        pic.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/page", page.getDataString());
        // The click event reaches the server asynchronously, after the activity start has already
        // been recorded.
        waitFor(() -> sent("app/event", "\"click\""));
        assertEquals(1, guideNum());
    }

    @Test
    public void everyCloseOfTheGuildDialogCounts() throws Exception {
        AppCompatActivity a = activity();
        for (int i = 0; i < 2; i++) {
            // Each round shows a fresh dialog with the same bean and closes it; idling runs the
            // dismissal before the next show, and two closes must give a count of 2.
            showGuild(a, guildBean()).requireView().findViewById(R.id.sdh_guild_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, guideNum());
    }

    @Test
    public void guildDialogWithoutBeanClosesAtOnce() {
        AppCompatActivity a = activity();
        showGuild(a, null);
        // No fragment under GUILD_SHOW after the idle inside showGuild means the dialog dismissed
        // itself.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(GuildDialogFragment.GUILD_SHOW));
    }

    @Test
    public void fetchConfigInfoSavesTheServersConfigBeforeOnSuccess() {
        boolean[] guide = {false};
        new MainService().fetchConfigInfo(new MallCallback() {
            @Override
            public void onSuccess() {
                // Read inside onSuccess, so the test passes only if the switch is already stored
                // in AppConfigInfo when the callback runs.
                guide[0] = AppConfigInfo.getIntance().getConfig().getConfig_switch().isOpenGuilde();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> guide[0]);
    }

    @Test
    public void fetchConfigInfoWithTheServerDownFailsWith1000() {
        // With nothing listening, fetchConfigInfo is expected to report code 1000 through
        // onFailure.
        serverDown();
        int[] code = {0};
        new MainService().fetchConfigInfo(new MallCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int c, String msg) {
                code[0] = c;
            }
        });
        waitFor(() -> code[0] == 1000);
    }

    @Test
    public void getUserInfoReturnsTheUserOfThatToken() {
        JSONObject[] account = {null};
        // Logs in first to obtain a valid accessToken and the userId the lookup must return.
        SceneNetRequest.post(RuntimeEnvironment.getApplication(), "sdk/login", new JSONObject(), d -> account[0] = d, e -> { });
        waitFor(() -> account[0] != null);
        // Slot 0 takes a successful result and slot 1 an error message, so one callback serves
        // both lookups.
        Object[] user = {null, null};
        LoadDataCallback<Object> callback = new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object data) {
                user[0] = data;
            }

            @Override
            public void onLoadingFailed(String errorMsg) {
                user[1] = errorMsg;
            }
        };
        new MainService().getUserInfo(account[0].optString("accessToken"), callback);
        waitFor(() -> user[0] != null);
        assertEquals(account[0].optString("userId"), ((JSONObject) user[0]).optString("userId"));
        // An unknown token must end in onLoadingFailed; user[0] still holds the earlier success,
        // so only slot 1 is awaited.
        new MainService().getUserInfo("unknown-token", callback);
        waitFor(() -> user[1] != null);
    }

    @Test
    public void comSkipWithAPageActionOpensIt() {
        AppCompatActivity a = activity();
        new MainService().comSkip(a, PAGE);
        // Read right after the call with no looper idling, so comSkip must start the activity
        // synchronously.
        assertEquals("https://example.com/page", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void comSkipWithoutAnActivityOpensThePageInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        new MainService().comSkip(app, PAGE);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the test
        // checks comSkip sets it.
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void goGoodCommentShowsTheDialogUntilTheUserRated() {
        FragmentManager fm = activity().getSupportFragmentManager();
        // The JSON's text must appear in the dialog found under the GoodShow tag once idling
        // commits it.
        new MainService().goGoodComment(fm, "{\"text\":\"Rate us\"}");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("GoodShow");
        assertEquals("Rate us", ((TextView) dialog.requireView().findViewById(R.id.good_com_text)).getText().toString());
        // The store intent is read from the application's shadow, not the activity's, so rating
        // starts it through the application context.
        dialog.requireView().findViewById(R.id.good_com_rate).performClick();
        assertEquals("market://details?id=com.quavafen.link",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // After the user rated, a second call must show no dialog.
        new MainService().goGoodComment(fm, "{\"text\":\"Rate us\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("GoodShow"));
    }

    @Test
    public void splashViewHolderPostsTheServersStartAdsAndGuideSwitch() {
        // Two start ads are put into the server's data; both are expected back in order, the
        // second with id 6.
        s.data().put("startAdver", List.of(Map.of("id", 5, "title", "a"), Map.of("id", 6, "title", "b")));
        SplashViewHolder vm = viewModel();
        MutableLiveData<List<com.quavafen.base.bean.SdhBaseBean>> ads = vm.getAdLiveData();
        vm.getStartAdvertiseData();
        // Both live data values are filled asynchronously, so the wait below covers both before
        // any assertion.
        MutableLiveData<Boolean> guide = vm.getGuideLiveData();
        waitFor(() -> ads.getValue() != null && guide.getValue() != null);
        assertEquals(2, ads.getValue().size());
        assertEquals(6, ads.getValue().get(1).getId());
        assertTrue(guide.getValue());
    }

    @Test
    public void splashViewHolderPostsNullAndFalseWhenTheServerFails() {
        serverDown();
        SplashViewHolder vm = viewModel();
        boolean[] posted = {false};
        // The observer records that a value was posted even when it is null, which getValue alone
        // cannot tell apart from no post.
        vm.getAdLiveData().observeForever(list -> posted[0] = true);
        vm.getStartAdvertiseData();
        MutableLiveData<Boolean> guide = vm.getGuideLiveData();
        waitFor(() -> posted[0] && guide.getValue() != null);
        assertNull(vm.getAdLiveData().getValue());
        assertFalse(guide.getValue());
    }

    @Test
    public void theLocalSourceAnswersWhenTheServerFailsLater() {
        SplashViewHolder vm = viewModel();
        MutableLiveData<Boolean> guide = vm.getGuideLiveData();
        waitFor(() -> guide.getValue() != null);
        serverDown();
        // Clearing the value lets the wait tell the second answer from the first; the same
        // LiveData instance is expected to receive it.
        guide.setValue(null);
        vm.getGuideLiveData();
        waitFor(() -> guide.getValue() != null);
        // Still true with the server down, so this answer comes from the local source.
        assertTrue(guide.getValue());
    }
}
