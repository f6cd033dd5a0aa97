/*
 * A plain holder with two public fields, activityChannel and isNatureChannel, and no behavior.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活归因结果
 */
public class DeviceActivateBean {
    public String activityChannel;
    public boolean isNatureChannel;
}
