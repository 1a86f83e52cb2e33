/*
 * Concrete binding that copies a ScheduleItem's texts and flags into the row views. Setting the
 * item or invalidating marks bits in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under a lock, reads every item field once and writes all views in
 * one pass. Bit 1 means the item changed and bit 2 means a full refresh; either one triggers the
 * complete write. Higher bits only record which branch each flag took.
 */
package com.coloros.ocalendar.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.coloros.ocalendar.BindingVariables;
import com.coloros.ocalendar.R;
import com.coloros.ocalendar.list.ScheduleItem;

public class ScheduleListItemBindingImpl extends ScheduleListItemBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids of views that have no binding expression to their slot in the bindings
     * array; the card background lands in slot 9.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so a binding is already pending before the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = ((long) -1);

    private final ConstraintLayout mRootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.item_card_bg, 9);
    }

    public ScheduleListItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Collects up to 10 views from the inflated tree into an array indexed by slot.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private ScheduleListItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot order differs from field order: 0 is the outer ConstraintLayout, 1 endText, 2
        // rootLayout, 3 titleText, 4 remarkText, 5 iconImage, 6 locationText, 7 subtitleText, 8
        // timeText and 9 contentLayout.
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[2],

            (ConstraintLayout) objArr[9],

            (AppCompatTextView) objArr[3],
            (AppCompatImageView) objArr[5],

            (AppCompatTextView) objArr[7],

            (AppCompatTextView) objArr[8],

            (AppCompatTextView) objArr[6],

            (AppCompatTextView) objArr[4],

            (AppCompatTextView) objArr[1]);
        // Clears the tags that marked bound views during mapping.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.locationText.setTag(null);
        this.remarkText.setTag(null);
        this.endText.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];

        this.mRootLayout = constraintLayout;
        constraintLayout.setTag(null);
        setRootTag(view);
        // Forces a first pass with a null item, which leaves all texts null, hides subtitle, time
        // and icon, and shows root and end.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, so an earlier item bit is replaced; bit 2 alone still
            // passes the mask of 3 and causes a full rewrite.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        boolean done = true;
        // Only the item variable is recognized; any other id returns false and leaves the binding
        // untouched.
        if (BindingVariables.item == variableId) {
            setItem((ScheduleItem) variable);
            done = true;
        } else {
            done = false;
        }
        return done;
    }

    @Override // com.coloros.ocalendar.databinding.ScheduleListItemBinding
    public void setItem(ScheduleItem item) {
        this.mItem = item;
        // The bit is set under the same lock that executeBindings uses to take the flags, so a
        // change arriving during a pass is kept for the next one.
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingVariables.item);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Cleared before the item is read, so a setItem racing with this pass schedules
            // another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        ScheduleItem item = this.mItem;
        long itemDirty = dirtyFlags & 3;
        String time = null;
        String subtitle;
        String remark;
        String end;
        String location;
        String title;
        boolean timeIsNull;
        boolean highlighted;
        int subtitleVisibility;
        int rootVisibility;
        int endVisibility;
        int iconVisibility;
        if (itemDirty != 0) {
            boolean rootInvisible;
            boolean endHidden;
            if (item != null) {
                subtitle = item.getSubtitle();
                rootInvisible = item.isRootLayoutInvisible();
                endHidden = item.isEndHidden();
                end = item.getEnd();
                time = item.getTime();
                location = item.getLocation();
                title = item.getTitle();
                highlighted = item.isHighlighted();
                remark = item.getRemark();
            } else {
                subtitle = null;
                remark = null;
                end = null;
                location = null;
                title = null;
                rootInvisible = false;
                endHidden = false;
                highlighted = false;
            }
            if (itemDirty != 0) {
                // Branch bits 8192/4096 for root, 512/256 for end and 8/4 for highlight are
                // recorded but never read again in this method.
                dirtyFlags |= rootInvisible ? 8192 : 4096;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= endHidden ? 512 : 256;
            }
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= highlighted ? 8 : 4;
            }
            boolean subtitleMissing = subtitle == null;
            // Visibility codes follow View: 0 visible, 4 invisible but keeping its space, 8 gone.
            // A hidden root keeps its space, while a hidden end or a missing subtitle is removed,
            // and the icon shows only when highlighted.
            rootVisibility = rootInvisible ? 4 : 0;
            endVisibility = endHidden ? 8 : 0;
            timeIsNull = time == null;
            iconVisibility = highlighted ? 0 : 8;
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags |= subtitleMissing ? 32 : 16;
            }
            if ((dirtyFlags & 3) != 0) {
                if (timeIsNull) {
                    dirtyFlags |= 128;
                } else {
                    // Bit 64 marks a non-null time and is the only branch bit consulted again, by
                    // the emptiness check below.
                    dirtyFlags |= 64;
                }
            }
            subtitleVisibility = subtitleMissing ? 8 : 0;
        } else {
            subtitle = null;
            location = null;
            title = null;
            remark = null;
            end = null;
            subtitleVisibility = 0;
            timeIsNull = false;
            rootVisibility = 0;
            endVisibility = 0;
            highlighted = false;
            iconVisibility = 0;
        }
        // The emptiness check only runs when the time text is not null
        boolean hideTime = (dirtyFlags & 64) != 0 ? TextUtils.isEmpty(time) : false;
        long bindDirty = dirtyFlags & 3;
        int timeVisibility;
        if (bindDirty != 0) {
            // Trace: a null time sets bit 128, so the check yields false and this line hides it;
            // "" sets bit 64 and isEmpty hides it; "9:00" stays visible.
            if (timeIsNull) {
                hideTime = true;
            }
            if (bindDirty != 0) {
                dirtyFlags |= hideTime ? 2048 : 1024;
            }
            timeVisibility = hideTime ? 8 : 0;
        } else {
            timeVisibility = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            this.rootLayout.setVisibility(rootVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.iconImage.setVisibility(iconVisibility);
            // The same highlighted flag enables subtitle, time and location and decides whether
            // the icon shows.
            this.subtitleText.setEnabled(highlighted);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subtitleVisibility);
            this.timeText.setEnabled(highlighted);
            TextViewBindingAdapter.setText(this.timeText, time);
            this.timeText.setVisibility(timeVisibility);
            this.locationText.setEnabled(highlighted);
            TextViewBindingAdapter.setText(this.locationText, location);
            TextViewBindingAdapter.setText(this.remarkText, remark);
            TextViewBindingAdapter.setText(this.endText, end);
            this.endText.setVisibility(endVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field-change callbacks never cause a rebind.
        return false;
    }
}
