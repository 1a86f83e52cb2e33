/*
 * Binds a schedule item to a row. setItem stores the item and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings reads and clears both bits under the object lock,
 * then pulls four strings and the all-day flag from the item. The all-day flag toggles three
 * views, and whether the display time is empty toggles one more, before the texts are pushed
 * through TextViewBindingAdapter. A null item leaves every value at its default: the texts become
 * null and visibility follows the non-all-day case.
 */
package com.coloros.ocalendar.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.CalendarConstants;
import com.coloros.ocalendar.ResourceIds;

public class ScheduleListItemContentBindingImpl extends ScheduleListItemContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // rootLayout and divider have ids but no expressions, so they take slots 6 and 7, after
        // the six tagged views in slots 0 to 5.
        sViewsWithIds.put(ResourceIds.rootLayout, 6);
        sViewsWithIds.put(ResourceIds.divider, 7);
    }

    public ScheduleListItemContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 to 5 for tagged views, 6 and 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScheduleListItemContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and becomes selectedItemLayout. Slot 1 feeds timeText and slot 5
        // feeds tagText, so these indices must stay in step with the layout's tags.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[7]
            );
        // Tags are cleared only on views found by tag. rootLayout and divider were found by id and
        // are left as they are.
        this.selectedItemLayout.setTag(null);
        this.tagText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.locationText.setTag(null);
        this.timeText.setTag(null);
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
        // Only the scheduleItem id is accepted. Any other id returns false and changes nothing.
        if (CalendarConstants.scheduleItem == variableId) {
            setItem((com.coloros.ocalendar.list.ScheduleItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.coloros.ocalendar.list.ScheduleItem Item) {
        // Assigned before the dirty bit is set, so the pass that bit triggers reads the new item.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the scheduleItem property, then requests a rebind that will see
        // bit 0x1.
        notifyPropertyChanged(CalendarConstants.scheduleItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setItem that lands during this pass raises a
        // new bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isAllDay = false;
        java.lang.String displayTime = null;
        com.coloros.ocalendar.list.ScheduleItem item = this.item;
        java.lang.String startTimeText = null;
        java.lang.String displayName = null;
        int visibleTagText = 0;
        java.lang.String endTimeText = null;
        int visibleSubtitle = 0;
        int visibleTitle = 0;


        // Mask 0x3 covers both an item change and invalidateAll. When neither bit is set, no view
        // is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the locals keep their defaults: isAllDay is false and every
                // string is null. TextUtils.isEmpty(null) is true, so titleText ends up GONE.
                if (item != null) {
                    // read item.displayTime
                    displayTime = item.getDisplayTime();
                    // read item.allDay
                    isAllDay = item.isAllDay();
                    // read item.startTimeText
                    startTimeText = item.getStartTimeText();
                    // read item.displayName
                    displayName = item.getDisplayName();
                    // read item.endTimeText
                    endTimeText = item.getEndTimeText();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(isAllDay) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
            // read TextUtils.isEmpty(item.displayTime)
            boolean displayTimeJavaLangObjectNull = TextUtils.isEmpty(displayTime);
            // read item.allDay ? View.GONE : View.VISIBLE
            visibleTagText = ((isAllDay) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read item.allDay ? View.VISIBLE : View.GONE
            visibleTitle = ((isAllDay) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            if ((dirtyFlags & 0x3L) != 0) {
                if(displayTimeJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read TextUtils.isEmpty(item.displayTime) ? View.GONE : View.VISIBLE
            visibleSubtitle = ((displayTimeJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Worked case: allDay true with an empty displayTime gives locationText GONE, tagText
        // VISIBLE, titleText GONE and subtitleText GONE. allDay false with a displayTime set gives
        // locationText, titleText and subtitleText VISIBLE and tagText GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.locationText.setVisibility(visibleTagText);
            this.tagText.setVisibility(visibleTitle);
            this.titleText.setVisibility(visibleSubtitle);
            this.subtitleText.setVisibility(visibleTagText);
            // Texts map as follows: startTimeText to locationText, displayTime to titleText,
            // endTimeText to subtitleText and displayName to timeText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationText, startTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, displayTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, endTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, displayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
