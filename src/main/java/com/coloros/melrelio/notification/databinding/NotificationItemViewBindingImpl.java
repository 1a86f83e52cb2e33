/*
 * Implements the notification item binding. It takes views from the inflated layout and shows a
 * NotificationDetail's selected and read observables in the checkbox and the red dot, and it
 * writes checkbox changes back into selected. Each trigger sets a bit in mDirtyFlags under the
 * instance lock and requests a rebind. The bits are 0x1 for a selected change, 0x2 for a read
 * change, 0x4 for a new detail and 0x8 for a full invalidation. executeBindings then takes and
 * clears the flags in one locked step and updates only the views whose bits are set.
 */
package com.coloros.melrelio.notification.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.resources.BindingVariables;
import app.resources.IdRes;

public class NotificationItemViewBindingImpl extends NotificationItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. The constructor reads the
        // root, red dot and checkbox from slots 0, 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes.container, 3);
        sViewsWithIds.put(IdRes.avatar, 4);
        sViewsWithIds.put(IdRes.time_text, 5);
        sViewsWithIds.put(IdRes.primary_text, 6);
        sViewsWithIds.put(IdRes.secondary_text, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public NotificationItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, which covers slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NotificationItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields match onFieldChange: field 0 watches detail.selected and field 1
        // watches detail.read.
        super(bindingComponent, root, 2
            , (com.garberex.appcompat.checkbox.COUICheckBox) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (com.garberex.appcompat.reddot.COUIHintRedDot) bindings[1]
            , (com.coloros.melrelio.common.widget.CircleImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.checkBox.setTag(null);
        this.redDot.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass attaches the checkbox listener and fills both
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 alone is enough: every update in
                // executeBindings tests a mask that includes 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by an observable change, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the detail variable is handled; any other id changes nothing and returns false.
        if (BindingVariables.detail == variableId) {
            setDetail((com.coloros.melrelio.notification.bean.NotificationDetail) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable com.coloros.melrelio.notification.bean.NotificationDetail Detail) {
        // The field is written before the flag is set, so the requested rebind reads this detail.
        // A null detail makes both observables read as null.
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.detail);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetailRead((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailSelected(androidx.databinding.ObservableBoolean DetailSelected, int fieldId) {
        // Only the all-fields id marks the checkbox dirty; any other field id sets nothing and
        // returns false.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailRead(androidx.databinding.ObservableBoolean DetailRead, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock keeps a flag that is set during the pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.coloros.melrelio.notification.bean.NotificationDetail detail = mDetail;
        boolean detailSelectedGet = false;
        int redDotPointMode = 0;
        boolean detailRead = false;
        androidx.databinding.ObservableBoolean detailSelected = null;
        androidx.databinding.ObservableBoolean detailRead1 = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8, so a change to read alone skips the selected path.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read detail.selected
                    detailSelected = (detail != null) ? detail.getSelected() : null;
                    // Moves the watch for local field 0 to the current detail's selected
                    // observable, or to none when it is null.
                    updateRegistration(0, detailSelected);


                    if (detailSelected != null) {
                        // read detail.selected.get()
                        detailSelectedGet = detailSelected.get();
                    }
            }
            // 0xe is 0x2 | 0x4 | 0x8, which plays the same role for read.
            if ((dirtyFlags & 0xeL) != 0) {

                    // read detail.read
                    detailRead1 = (detail != null) ? detail.getRead() : null;
                    updateRegistration(1, detailRead1);


                    if (detailRead1 != null) {
                        // read detail.read.get()
                        detailRead = detailRead1.get();
                    }
                if((dirtyFlags & 0xeL) != 0) {
                    if(detailRead) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read ! detail.read
                    redDotPointMode = ((detailRead) ? 0 : 4);
            }
        }
        // When the detail or its selected observable is null, detailSelectedGet stays false and
        // the checkbox is set unchecked.
        if ((dirtyFlags & 0xdL) != 0) {

            com.coloros.melrelio.notification.utils.BindingAdapters.setCheckboxState(this.checkBox, detailSelectedGet);
        }
        // The listener is set only on a full invalidation. It reads mDetail when it fires, so it
        // follows any later detail.
        if ((dirtyFlags & 0x8L) != 0) {

            com.coloros.melrelio.notification.utils.BindingAdapters.setCheckboxStateListener(this.checkBox, selectedListener);
        }
        // redDotPointMode is 0 when read is true and 4 otherwise, and a null detail or a null read
        // counts as unread. For example, flags of 0x2 alone skip the checkbox and update only the
        // red dot.
        if ((dirtyFlags & 0xeL) != 0) {

            com.coloros.melrelio.notification.utils.BindingAdapters.setRedDotPointMode(this.redDot, redDotPointMode);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    /**
     * Copies the checkbox state into detail.selected and does nothing when either the detail or
     * selected is null.
     */
    private  InverseBindingListener selectedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
                boolean checkboxState = com.coloros.melrelio.notification.utils.BindingAdapters.getCheckboxState(checkBox);
            // detail.selected
            androidx.databinding.ObservableBoolean detailSelected = null;
            // detail.selected != null
            boolean selectedNotNull = false;
            // detail != null
            boolean detailNotNull = false;
            // value passed to detail.selected.set()
            boolean selectedValue = false;
            // detail
            com.coloros.melrelio.notification.bean.NotificationDetail detail = mDetail;



            detailNotNull = (detail) != (null);
            if (detailNotNull) {


                detailSelected = detail.getSelected();

                selectedNotNull = (detailSelected) != (null);
                if (selectedNotNull) {




                    selectedValue = checkboxState;
                    // If the value changed and this observable is the one registered as field 0,
                    // the observable sets 0x1 and triggers a rebind.
                    detailSelected.set(selectedValue);
                }
            }
        }
    };
}
