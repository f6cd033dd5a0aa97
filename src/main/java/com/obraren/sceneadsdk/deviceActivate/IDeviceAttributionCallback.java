/*
 * A single-method callback that is handed a DeviceActivateBean with the attribution result.
 */
package com.obraren.sceneadsdk.deviceActivate;

public interface IDeviceAttributionCallback {
    void attributionCallback(DeviceActivateBean bean);
}
