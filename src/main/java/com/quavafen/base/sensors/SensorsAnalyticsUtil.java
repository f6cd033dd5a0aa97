/*
 * A single static helper that calls the Sensors Analytics SDK's shared instance.
 */
package com.quavafen.base.sensors;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class SensorsAnalyticsUtil {

    /**
     * 神策：记录 App 安装（激活）事件
     */
    public static void trackInstallation() {
        // The install event name "AppInstall" is fixed here.
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
    }
}
