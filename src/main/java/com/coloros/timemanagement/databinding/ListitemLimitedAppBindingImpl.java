/*
 * Concrete binding for the limited-app list item that tracks changes with a dirty bitmask: 0x1 for
 * the app setting, 0x2 for the checked flag and 0x8 for a full rebind. The setters for the setting
 * and the flag store the value, OR in their bit, notify listeners and request a rebind.
 * executeBindings then takes and clears the mask in one locked step and updates only the views
 * whose inputs are flagged.
 */
package com.coloros.timemanagement.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.coloros.timemanagement.util.BindingAdapters;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

import res.BindingIds;
import res.ViewIds;

import app.limit.request.AppTimeLimitSetting;

public class ListitemLimitedAppBindingImpl extends ListitemLimitedAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.icon, 3);
        viewIds.put(ViewIds.right_frame, 4);
        viewIds.put(ViewIds.left_frame, 5);
        viewIds.put(ViewIds.title_view, 6);
        viewIds.put(ViewIds.spacer, 7);
    }

    @NonNull
    private final COUICardListSelectedItemLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ListitemLimitedAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, the two tagged views and the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, viewIds));
    }

    private ListitemLimitedAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Examples of the slot order: slot 1 becomes checkBox, slot 2 becomes summaryView and slot
        // 6 becomes titleView.
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (FrameLayout) bindings[5], (ImageView) bindings[3], (TextView) bindings[6], (TextView) bindings[2], (FrameLayout) bindings[4], (Space) bindings[7]);
        // These tags are the ones mapBindings used to find the views, and they are cleared once
        // the views are captured.
        this.checkBox.setTag(null);
        this.summaryView.setTag(null);
        this.rootLayout = (COUICardListSelectedItemLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x8 alone is enough, because executeBindings tests 0x9 and 0xa, and both
                // include 0x8. A full rebind therefore refreshes the check state, the summary and
                // the visibility.
                mDirtyFlags = 0x8L;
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
        // The viewModel id routes to setAppInfo; any id not matched below returns false.
        if (BindingIds.viewModel == variableId) {
            setAppInfo((AppTimeLimitSetting) variable);
        }
        else if (BindingIds.checked == variableId) {
            // Casting a null value and unboxing it into the boolean parameter throws
            // NullPointerException, and the same applies to editMode below.
            setChecked((Boolean) variable);
        }
        else if (BindingIds.editMode == variableId) {
            setEditMode((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized(this) {
            // ORing in the bit keeps other pending changes. For example, calling setAppInfo and
            // then setChecked before a rebind leaves 0x3, so both update branches run.
            mDirtyFlags |= 0x2L;
        }
        // Listeners are notified before the rebind is requested.
        notifyPropertyChanged(BindingIds.checked);
        super.requestRebind();
    }

    @Override
    public void setAppInfo(@Nullable AppTimeLimitSetting AppInfo) {
        this.appInfo = AppInfo;
        synchronized(this) {
            // Notification uses the viewModel id, the same id that setVariable maps to this
            // setter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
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
            // Reading and clearing the mask under one lock means a setter that runs during the
            // rebind sets its bit again, and the next pass picks that change up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so that every view in this pass uses the same values.
        AppTimeLimitSetting appInfo = this.appInfo;
        String appInfoAppName = null;
        boolean checked = this.checked;
        boolean appInfoChecked = false;

        // 0x1: appInfo changed, 0x8: full rebind
        if ((dirtyFlags & 0x9L) != 0 && appInfo != null) {
            // This line is reached only when the setting is non-null.
            appInfoAppName = appInfo.getAppName();
            appInfoChecked = appInfo.isChecked();
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // With a null setting the defaults apply: the box is unchecked and the summary gets a
            // null text.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, appInfoChecked);
            TextViewBindingAdapter.setText(this.summaryView, appInfoAppName);
        }
        // 0x2: checked changed, 0x8: full rebind
        if ((dirtyFlags & 0xaL) != 0) {
            // This uses the binding's checked field, not appInfoChecked. With a mask of 0x1 alone,
            // this line is skipped while the box's checked state is still updated above.
            BindingAdapters.bindVisibility(this.checkBox, checked);
        }
    }
}
