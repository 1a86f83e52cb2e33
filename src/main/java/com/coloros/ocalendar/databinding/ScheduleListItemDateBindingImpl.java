/*
 * Binds a DateInfo to a header row. mapBindings collects four views: slot 3 by id, the rest by
 * tag. setItem stores the item and raises bit 0x1, and invalidateAll raises bit 0x2.
 * executeBindings copies and clears both bits under the lock, then writes dateAndWeek to titleText
 * and lunarDate to subtitleText. dayText has no expression and is never written here.
 */
package com.coloros.ocalendar.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.CalendarConstants;
import com.coloros.ocalendar.ResourceIds;

public class ScheduleListItemDateBindingImpl extends ScheduleListItemDateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // dayText is found by id, not tag, which is why the constructor does not clear its tag.
        sViewsWithIds.put(ResourceIds.dayText, 3);
    }
    /**
     * Root layout kept privately, because the base class exposes no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ScheduleListItemDateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root at 0, the two bound texts at 1 and 2, and dayText at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ScheduleListItemDateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the dateInfo id is accepted. Other ids return false and change nothing.
        if (CalendarConstants.dateInfo == variableId) {
            setItem((com.coloros.ocalendar.list.DateInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.coloros.ocalendar.list.DateInfo Item) {
        // Stored before the bit is set, so the rebind reads the new value.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(CalendarConstants.dateInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dateAndWeek = null;
        com.coloros.ocalendar.list.DateInfo item = this.item;
        java.lang.String lunarDate = null;

        // Either bit 0x1 or bit 0x2 triggers a reread. With a null item both strings stay null, so
        // both texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.dateAndWeek
                    dateAndWeek = item.getDateAndWeek();
                    // read item.lunarDate
                    lunarDate = item.getLunarDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, dateAndWeek);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, lunarDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
