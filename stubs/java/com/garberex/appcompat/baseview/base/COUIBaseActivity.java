// Stand-in for the COUI widget kit's base activity: an AppCompatActivity with the kit's hooks under
// their obfuscated names: n0 = toolbar type (0 plain action bar, 1 drawn behind the status bar),
// o0 = show the home-as-up arrow, l0 = follow the orientation manager, m0 = the requested orientation
// for a device orientation, p0 = orientation changed, q0 / r0 / s0 = permissions granted / denied /
// requested.
package com.garberex.appcompat.baseview.base;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class COUIBaseActivity extends AppCompatActivity {

    public int n0() {
        return 0;
    }

    public boolean o0() {
        return true;
    }

    public boolean l0() {
        return false;
    }

    public int m0(int orientation) {
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public void p0(int orientation) {
    }

    public void q0(List<String> grantedPermissions) {
    }

    public void r0(List<String> deniedPermissions) {
    }

    public void s0(List<String> requestedPermissions) {
    }
}
