/*
 * Turns the inherited time-setting picker into a duration picker. It uses 24-hour mode with no
 * text. The primary column uses a converter that steps by five, and the secondary column is a 0 to
 * 6 range shown as-is. Every constructor calls applyToPicker right after super, so each instance
 * gets the same setup.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

public class AppLimitTimeSettingPreference extends LimitTimeSettingPreference {

    public AppLimitTimeSettingPreference(Context context) {
        super(context);
        applyToPicker();
    }

    public AppLimitTimeSettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyToPicker();
    }

    public AppLimitTimeSettingPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyToPicker();
    }

    public AppLimitTimeSettingPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyToPicker();
    }

    private void applyToPicker() {

        setIs24Hour(true);
        setTextVisible(false);

        // Minutes are picked in steps of five
        setValueRange(0, 59, new CustomOppoTimerPicker.ValueConverter() {
            @Override
            public int toValue(int val) {
                // Index to value multiplies by five, e.g. index 3 gives 15. toIndex divides and
                // truncates, so 17 maps to index 3 and reads back as 15.
                return val * 5;
            }

            @Override
            public int toIndex(int val) {
                return val / 5;
            }

            @Override
            public String format(int index) {
                // Labels show the stepped value padded to two digits, e.g. index 1 shows "05".
                return String.format(Locale.getDefault(), "%02d", toValue(index));
            }
        });

        // Identity converter: 4 stays 4 both ways and is labelled "04".
        setSecondaryRange(0, 6, new CustomOppoTimerPicker.ValueConverter() {
            @Override
            public int toValue(int val) {
                return val;
            }

            @Override
            public int toIndex(int val) {
                return val;
            }

            @Override
            public String format(int index) {
                return String.format(Locale.getDefault(), "%02d", toValue(index));
            }
        });
    }
}
