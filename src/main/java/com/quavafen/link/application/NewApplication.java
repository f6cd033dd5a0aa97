/*
 * Sets up the process once: the context holder, the router, analytics pointed at the server
 * address plus "sa", and the ad SDK pre-initialised with the server address, channel and logout
 * hint. A lifecycle callback counts started activities, and writes into the public static fields
 * when the whole app goes to the background or comes back. Those fields are there for other
 * classes to read.
 */
package com.quavafen.link.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.chanel.ChanelUtils;
import com.quavafen.base.utils.ContextUtil;
import com.quavafen.base.utils.TestUtil;
import com.quavafen.link.logout.BeforeLogoutHint;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class NewApplication extends Application {

    // 服务端下发的游戏链接，未下发时为 null（NewMainActivity 用默认链接）
    public static String GAME_URL = null;
    // 应用最近一次退到后台的时间
    public static long STOP_TIME = 0;
    // 应用在后台（被覆盖）时为 true，回到前台时清除
    public static boolean ACTIVITY_COVER_FLAG = false;

    /**
     * Number of activities between onStart and onStop; 0 means none of the app's activities is
     * visible.
     */
    private int mStartedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.get().init(this);
        ARouter.init(this);
        registerActivityLifecycleCallbacks(new BackgroundCallbacks());

        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(TestUtil.getServerAddress() + "sa"));

        SceneAdParams params = new SceneAdParams();
        params.setServerAddress(TestUtil.getServerAddress());
        // Concatenating with an empty string turns the channel id into a String.
        params.setChannel("" + ChanelUtils.getChannelID(this));
        params.setBeforeLogoutHint(new BeforeLogoutHint());
        // Only preInit here; AdsTest later calls SceneAdSdk.init with these same params, read back
        // through getParams.
        SceneAdSdk.preInit(this, params);
    }

    /**
     * Counts started activities: when the last one stops the app is in the background.
     */
    private class BackgroundCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment compares the old count, so only the step from 0 to 1 clears the flag.
            // When moving between two activities, the new one starts before the old one stops, so
            // the count never touches 0.
            if (mStartedActivities++ == 0) {
                ACTIVITY_COVER_FLAG = false;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement: only the step from 1 to 0 marks the app as backgrounded and stamps
            // the time in milliseconds.
            if (--mStartedActivities == 0) {
                STOP_TIME = System.currentTimeMillis();
                ACTIVITY_COVER_FLAG = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
