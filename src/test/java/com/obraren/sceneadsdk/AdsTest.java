/*
 * Robolectric tests for the ad SDK's loaders and AdWorker, run against a local BackendServer on
 * port 8866. Every listener call is recorded by name in events through a dynamic proxy, so each
 * test compares the joined sequence of callback names. Loaders are built by the loader helper and
 * driven by load and show, with the main looper idled between steps so posted callbacks run.
 * Worker tests poll with waitFor instead, because their callbacks arrive only after the server
 * round trip.
 */
package com.obraren.sceneadsdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private BackendServer server;
    private Activity activity;
    private FrameLayout container;
    private final AdWorkerParams params = new AdWorkerParams();
    private final List<String> events = new ArrayList<>();
    /**
     * The proxy implements every IAdListener method at once: each call logs the method's name and
     * returns null, which suits void callbacks.
     */
    private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
            new Class<?>[]{IAdListener.class}, (proxy, method, args) -> {
                events.add(method.getName());
                return null;
            });

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so the port is free for the next start.
        server = BackendServer.start(8866);
        // setup drives the activity through create, start and resume, so views can be attached to
        // it and dialogs shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Ads drawn in place go into this container, and the tests read its child count to tell
        // whether an ad landed there.
        params.setBannerContainer(container);
        // as SplashActivity.nextStep does, with the params NewApplication handed to preInit
        SceneAdSdk.init(activity.getApplication(), SceneAdSdk.getParams());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachAdTypeGetsItsLoaderWhichLoadsShowsAndReports() {
        // Expected callback names for adType 1 to 7, found at index type minus 1. They differ in
        // what each kind reports after the click: type 2 adds video, stimulate and reward events
        // before closing, type 3 closes before its reward, and type 6 ends at the click.
        String[] expected = {
                "onAdLoaded onAdShowed onAdClicked onAdClosed",
                "onAdLoaded onAdShowed onAdClicked onVideoFinish onStimulateSuccess onRewardFinish onAdClosed",
                "onAdLoaded onAdShowed onAdClicked onVideoFinish onAdClosed onRewardFinish",
                "onAdLoaded onAdShowed onAdClicked onAdClosed",
                "onAdLoaded onAdShowed onAdClicked onAdClosed",
                "onAdLoaded onAdShowed onAdClicked",
                "onAdLoaded onAdShowed onAdClicked onAdClosed"};
        for (int type = 1; type <= 7; type++) {
            events.clear();
            container.removeAllViews();
            // The ad id is the prefix plus the type digit, so type 1 uses 887450801, and the
            // loader's class name must end in the same digit.
            AdLoader loader = loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:" + type + "}", "88745080" + type);
            assertEquals("CsjMediationLoader" + type, loader.getClass().getSimpleName());
            loader.load();
            // Each idle runs the callbacks the loader posted to the main looper, so events is
            // complete before the next step.
            idle();
            loader.show();
            idle();
            // splash, banner and native in the container; the others over the screen
            assertEquals(type == 1 || type == 5 || type == 6, container.getChildCount() > 0);
            View ad = container.getChildCount() > 0 ? container : ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Ads are found by their visible text: "AD" for the ad body and the close text for a
            // close button, which some types don't have.
            find(ad, "AD").performClick();
            View close = find(ad, "关闭");
            if (close != null) {
                close.performClick();
            }
            assertEquals("adType " + type, expected[type - 1], String.join(" ", events));
            // Destroyed at the end of each pass, before the next type's loader is made.
            loader.destroy();
        }
    }

    @Test
    public void anExpressNativeAdGoesIntoTheContainerOnceRendered() {
        // With useModule true, types 6 and 7 share one ad id and both render into the container,
        // whereas type 7 without it opened over the screen in the test above.
        for (int type = 6; type <= 7; type++) {
            events.clear();
            container.removeAllViews();
            AdLoader loader = loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:" + type + ",useModule:true}", "887450906");
            loader.load();
            idle();
            loader.show();
            idle();
            // Finding "AD" inside the container shows the rendered view was added there and not to
            // a dialog.
            find(container, "AD").performClick();
            assertEquals("adType " + type, "onAdLoaded onAdShowed onAdClicked", String.join(" ", events));
        }
    }

    @Test
    public void aLoaderDestroyedBeforeItLoadedDoesNotThrow() {
        for (int type = 1; type <= 7; type++) {
            // destroy is called without any load, for every type; the test passes simply by
            // reaching its end.
            loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:" + type + "}", "1").destroy();
        }
    }

    @Test
    public void theWorkerLoadsThePositionConfigFromTheServerAndShowsIt() throws Exception {
        // Position "20" has no config until the worker fetches it from the server, hence waitFor
        // rather than a single idle.
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("20", new SceneAdPath("40011", "30008")), params, listener);
        worker.load();
        waitFor("onAdLoaded");
        worker.show();
        idle();
        assertEquals("onAdLoaded onAdShowed", String.join(" ", events));
        assertEquals(1, container.getChildCount());
        // The server logs each request as its path, a space, then the JSON body; the check matches
        // any sdk/position request whose body starts with positionId "20".
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("sdk/position {\"positionId\":\"20\"")));
        worker.destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyAdIdFailsAndTheWorkerTriesTheNextThenReportsFailed() throws Exception {
        // Edits the server's position table in place before the workers ask for it: 901 lists type
        // 3 with an empty id, then type 5 with a real id; 902 lists types 4 and 6, both with empty
        // ids.
        Map<String, Object> positions = (Map<String, Object>) server.data().get("positions");
        positions.put("901", List.of(config(3, ""), config(5, "887450905")));
        positions.put("902", List.of(config(4, ""), config(6, "")));
        AdWorker worker = new AdWorker(activity, new SceneAdRequest("901", null), params, listener);
        worker.load();
        waitFor("onAdLoaded");
        worker.show();
        idle();
        // the banner, second in line, is the one shown
        assertEquals("onAdLoaded onAdShowed", String.join(" ", events));
        assertEquals(1, container.getChildCount());

        events.clear();
        // With every entry in 902 failing, the worker reports onAdFailed alone, never onAdLoaded.
        new AdWorker(activity, new SceneAdRequest("902", null), params, listener).load();
        waitFor("onAdFailed");
        assertEquals("onAdFailed", String.join(" ", events));
    }

    @Test
    public void theNetworkIsAskedForTheConfigItemsAdIdNotTheSdkPosition() {
        // A log line ending in "rit 887450788" shows the network was asked for the item's adId and
        // not for position "20".
        loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:7}", "887450788").load();
        idle();
        assertEquals("onAdLoaded", String.join(" ", events));
        assertTrue(ShadowLog.getLogsForTag(AdLoader.AD_LOG_TAG).stream().anyMatch(log -> log.msg.endsWith("rit 887450788")));

        events.clear();
        // With an empty adId the same load fails, so position "20" is not used in its place.
        loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:7}", "").load();
        idle();
        assertEquals("onAdFailed", String.join(" ", events));
    }

    @Test
    public void noLoaderForAnotherSourceOrType() {
        // A new source with that name, the manager's source for it, and adType 8 on the main
        // source all get null from createLoader.
        assertNull(loader(new AdSource("GDT"), "{adType:1}", "1"));
        assertNull(loader(SourceManager.getInstance().getAdSource("GDT"), "{adType:1}", "1"));
        assertNull(loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:8}", "1"));
    }

    @Test
    public void theInterstitialHeightFollowsTheAdStyle() throws Exception {
        // style, width, height: 52 is 1:1, 53 is 2:3, 54 is 3:2 (divided first), others 0
        int[][] cases = {{52, 378, 378}, {53, 379, 567}, {54, 379, 252}, {0, 378, 0}};
        // Integer division comes first: 379 / 2 * 3 = 189 * 3 = 567, where multiplying first would
        // give 568; 379 / 3 * 2 = 126 * 2 = 252 either way.
        for (int[] c : cases) {
            AdLoader loader = loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:4,adStyle:" + c[0] + "}", "1");
            // getAdHeight is not public, so it is reached by reflection; getDeclaredMethod looks
            // only in the loader's own class.
            Method getAdHeight = loader.getClass().getDeclaredMethod("getAdHeight", int.class);
            getAdHeight.setAccessible(true);
            // invoke boxes the int result and c[2] is boxed too, so assertEquals compares the two
            // Integers by value.
            assertEquals("style " + c[0], c[2], getAdHeight.invoke(loader, c[1]));
        }
    }

    @Test
    public void anInterstitialNotReadyAtShowIsCheckedAgainAndReportedLoaded() {
        AdLoader loader = loader(SourceManager.getInstance().getAdSource("CSJ"), "{adType:4}", "887450904");
        loader.load();
        // show comes straight after load, before the looper has run, so the interstitial is not
        // ready yet.
        loader.show();
        idle();
        assertEquals("onAdLoaded", String.join(" ", events));
        // Moving the clock on 500 ms runs the delayed re-check, which reports loaded a second
        // time; no dialog is opened at any point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("onAdLoaded onAdLoaded", String.join(" ", events));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** As SplashActivity makes its loader: the ad unit in the config item, the SDK position beside it. */
    private AdLoader loader(AdSource source, String config, String adId) {
        // Gson's fromJson on a string parses leniently, so the unquoted keys in strings like
        // {adType:4,adStyle:52} are accepted.
        PositionConfigBean.PositionConfigItem item = new Gson().fromJson(config, PositionConfigBean.PositionConfigItem.class);
        item.setAdId(adId);
        return AdLoaderFactory.createLoader(activity, source, item, listener, params, "20");
    }

    private static Map<String, Object> config(int adType, String adId) {
        // Map.of rejects null values, so an empty id has to be given as an empty string.
        return Map.of("adType", adType, "adPlatform", "CSJ", "adId", adId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the looper each time;
        // on timeout it returns quietly and leaves the following assertion to fail.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, including a styled one from getText,
        // without converting it first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first search over children in index order; the first match wins, and null comes
        // back when nothing matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
