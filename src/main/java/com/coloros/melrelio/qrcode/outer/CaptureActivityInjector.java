/*
 * Contract the Hilt component implements to inject a CaptureActivity's members.
 */
package com.coloros.melrelio.qrcode.outer;

public interface CaptureActivityInjector {
    void inject(CaptureActivity captureActivity);
}
