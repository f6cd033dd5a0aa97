/*
 * A single-method callback that receives a PrejudgeNatureBean; its method has the same name as the
 * one in IDeviceAttributionCallback.
 */
package com.obraren.sceneadsdk.deviceActivate;

public interface IPrejudgeNatureCallback {
    void attributionCallback(PrejudgeNatureBean bean);
}
