/*
 * Has the same two public fields as DeviceActivateBean, kept as a separate type for the prejudge
 * result.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 预判归因结果
 */
public class PrejudgeNatureBean {
    public String activityChannel;
    public boolean isNatureChannel;
}
