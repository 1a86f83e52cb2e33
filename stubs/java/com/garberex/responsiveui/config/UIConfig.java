// Stand-in for the responsive-UI kit's screen configuration: the screen's status.
package com.garberex.responsiveui.config;

public class UIConfig {

    /** FOLD: a phone-sized screen; UNFOLD: a large (unfolded or tablet) screen. */
    public enum Status {
        FOLD, UNFOLD, UNKNOWN
    }
}
