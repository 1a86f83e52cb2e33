// Stand-in for the COUI widget kit's preference fragment: AndroidX PreferenceFragmentCompat.
package com.garberex.appcompat.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class COUIPreferenceFragment extends PreferenceFragmentCompat {
}
