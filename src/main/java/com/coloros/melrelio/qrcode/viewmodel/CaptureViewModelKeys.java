/*
 * Returns the fully qualified CaptureViewModel class name, which the key provider supplies.
 */
package com.coloros.melrelio.qrcode.viewmodel;

public final class CaptureViewModelKeys {
    public static String className() {
        return "com.coloros.melrelio.qrcode.viewmodel.CaptureViewModel";
    }
}
