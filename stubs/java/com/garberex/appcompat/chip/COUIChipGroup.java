// Stand-in for the COUI widget kit's chip group: a wrapping row of COUIChips, 8dp apart, that can keep a single
// selection (and require one); m(id) checks a chip; the state listener gets the checked chip ids.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class COUIChipGroup extends FlexboxLayout {

    public interface OnCheckedStateChangeListener {
        void onCheckedChanged(COUIChipGroup group, List<Integer> checkedIds);
    }

    private boolean singleSelection;
    private boolean selectionRequired;
    private boolean updating;
    private OnCheckedStateChangeListener listener;

    public COUIChipGroup(Context context) {
        this(context, null);
    }

    public COUIChipGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFlexWrap(FlexWrap.WRAP);
        GradientDrawable gap = new GradientDrawable();
        int g = Math.round(8 * context.getResources().getDisplayMetrics().density);
        gap.setSize(g, g);
        setDividerDrawable(gap);
        setShowDivider(SHOW_DIVIDER_MIDDLE);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof COUIChip) {
                    if (child.getId() == View.NO_ID) {
                        child.setId(View.generateViewId());
                    }
                    ((COUIChip) child).setOnCheckedChangeListener(COUIChipGroup.this::onChipChecked);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void onChipChecked(CompoundButton chip, boolean checked) {
        if (updating) {
            return;
        }
        updating = true;
        if (checked && singleSelection) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c instanceof COUIChip && c != chip) {
                    ((COUIChip) c).setChecked(false);
                }
            }
        } else if (!checked && selectionRequired && getCheckedChipIds().isEmpty()) {
            chip.setChecked(true);
            updating = false;
            return;
        }
        updating = false;
        if (listener != null) {
            listener.onCheckedChanged(this, getCheckedChipIds());
        }
    }

    /** Checks the chip with this id from code (the owner's own type setter): no listener is told. */
    public void m(int id) {
        View v = findViewById(id);
        if (v instanceof COUIChip) {
            updating = true;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c instanceof COUIChip) {
                    ((COUIChip) c).setChecked(c == v || !singleSelection && ((COUIChip) c).isChecked());
                }
            }
            updating = false;
        }
    }

    public List<Integer> getCheckedChipIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof COUIChip && ((COUIChip) c).isChecked()) {
                ids.add(c.getId());
            }
        }
        return ids;
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public void setSingleSelection(boolean single) {
        singleSelection = single;
    }

    public boolean isSelectionRequired() {
        return selectionRequired;
    }

    public void setSelectionRequired(boolean required) {
        selectionRequired = required;
    }

    public void setOnCheckedStateChangeListener(OnCheckedStateChangeListener l) {
        listener = l;
    }
}
