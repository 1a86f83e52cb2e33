/*
 * Preference row that holds a CustomColorNumberPicker. Min, max, the selected number and
 * visibility live in fields and are pushed onto the views on each bind. The setters call
 * notifyChanged so the row binds again with the new values. When the user picks a number,
 * selectedNumber is updated and the change goes on to an optional external listener.
 */
package com.coloros.familyguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.calvofen.support.widget.ColorNumberPicker;
import com.coloros.familyguard.R;
import app.logging.Logger2;

public class LimitGameRoundNumberPreference extends Preference {
    private View itemContainer;
    private CustomColorNumberPicker numberPicker;
    /**
     * Read each time the value changes, so it works whether it is set before or after binding.
     */
    private ColorNumberPicker.OnValueChangeListener valueChangeListener;
    private int maxValue;
    private int minValue;
    private String[] displayValues = new String[10];
    /**
     * Starts at 0, as do minValue and maxValue, until a setter runs.
     */
    private int selectedNumber;
    /**
     * Mapped to VISIBLE or GONE by both onBindViewHolder and refreshVisibility.
     */
    private boolean visible = true;

    public LimitGameRoundNumberPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.settings_limit_game_round_pref_layout);
    }

    public LimitGameRoundNumberPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every constructor funnels into the four-argument one, which sets the layout, passing 0
        // for missing style arguments.
        this(context, attrs, defStyleAttr, 0);
    }

    public LimitGameRoundNumberPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Logger2.log("LimitGameRoundNumberPreference", "crs LimitGameRoundNumberPreference 2...");
    }

    public LimitGameRoundNumberPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View v = holder.itemView;
        // The views are looked up again on each bind because a recycled row may hold different
        // views.
        numberPicker = v.findViewById(R.id.number_picker);
        if (null != numberPicker) {
            // This goes through the picker's own override, so calls arrive delayed, after a touch
            // release.
            numberPicker.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(ColorNumberPicker picker,
                                          int oldVal, int newVal) {
                    // Saved before forwarding so the next bind restores the user's pick rather
                    // than an older value.
                    selectedNumber = newVal;
                    if (null != valueChangeListener) {
                        valueChangeListener.onValueChange(picker, oldVal, newVal);
                    }
                }
            });
        }
        itemContainer = v.findViewById(R.id.oppo_preference);
        if (null != itemContainer) {
            itemContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Also applies the same visibility to each direct child of the container.
            refreshVisibility();
        }

        if (null != numberPicker) {
            // Min and max are applied before the value, so the value is set against the current
            // range rather than the previous bind's.
            numberPicker.setMinValue(minValue);
            numberPicker.setMaxValue(maxValue);
            numberPicker.setValue(selectedNumber);
        }
    }

    private void refreshVisibility() {
        if (null == itemContainer) {
            // Before the first bind there is no view; the field alone is kept.
            return;
        }
        int visibility = visible ? View.VISIBLE : View.GONE;
        itemContainer.setVisibility(visibility);
        if (itemContainer instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemContainer;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                viewGroup.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    public void setSelectedNumber(int number) {
        Logger2.log("LimitGameRoundNumberPreference", "crs setSelected number=" + number);
        // An unchanged number skips notifyChanged and the rebind it causes. The min and max
        // setters always notify.
        if (this.selectedNumber == number) {
            return;
        }
        this.selectedNumber = number;
        // The rebind this triggers pushes selectedNumber onto the picker in onBindViewHolder.
        notifyChanged();
    }

    public void setMaxValue(int max) {
        Logger2.log("LimitGameRoundNumberPreference", "crs setMaxValue max=" + max);
        this.maxValue = max;
        notifyChanged();
    }

    public void setMinValue(int min) {
        Logger2.log("LimitGameRoundNumberPreference", "crs setMinValue min=" + min);
        this.minValue = min;
        notifyChanged();
    }

    public void setOnValueChangeListener(ColorNumberPicker.OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }
}
