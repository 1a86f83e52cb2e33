/*
 * Keeps a select-member item's radio button in two-way sync with the checked flag of its
 * SelectMemberItemData. Setting memberData, or a change in the observed ObservableBoolean, sets
 * dirty bits and requests a rebind. executeBindings then reads the current checked value into the
 * radio button, and the inverse listener writes user clicks back into the same ObservableBoolean.
 * Three bits share mDirtyFlags: 0x1 for a checked change, 0x2 for a new memberData, and 0x4 for a
 * full invalidate, which also reattaches the listener.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelectMemberItemBindingImpl extends SelectMemberItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id go to slots 2 to 4. Slots 0 and 1 are read by the constructor as the
        // item layout and the radio button.
        sViewsWithIds.put(com.coloros.melrelio.member.MemberViewIds.avatar, 2);
        sViewsWithIds.put(com.coloros.melrelio.member.MemberViewIds.subtitle_view, 3);
        sViewsWithIds.put(com.coloros.melrelio.member.MemberViewIds.title_view, 4);
    }

    public SelectMemberItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, one for each index from 0 to 4 that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SelectMemberItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one local field slot, used for the observed checked ObservableBoolean.
        super(bindingComponent, root, 1
            , (android.widget.RadioButton) bindings[1]
            , (com.coloros.melrelio.common.widget.CircleImageView) bindings[2]
            , (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.radioButton.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate bit 0x4; executeBindings treats it as covering both the
                // value read and the listener setup.
                mDirtyFlags = 0x4L;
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
        // The variable id is compared to MemberLayoutConstants.maxOffset. Any other id is refused,
        // returns false and leaves memberData unchanged.
        if (com.coloros.melrelio.member.MemberLayoutConstants.maxOffset == variableId) {
            setMemberData((com.coloros.melrelio.member.card.select.SelectMemberItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMemberData(@Nullable com.coloros.melrelio.member.card.select.SelectMemberItemData MemberData) {
        this.memberData = MemberData;
        synchronized(this) {
            // Bit 0x2 marks a new memberData. It leaves 0x4 unset, so the listener is not
            // reattached for this change.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told the property changed before the rebind is scheduled.
        notifyPropertyChanged(com.coloros.melrelio.member.MemberLayoutConstants.maxOffset);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered, so any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return markCheckedDirty((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean markCheckedDirty(androidx.databinding.ObservableBoolean object, int fieldId) {
        // Reacts only when the changed field id is MemberLayoutConstants.initialOffset. Returning
        // true lets the base class schedule a rebind.
        if (fieldId == com.coloros.melrelio.member.MemberLayoutConstants.initialOffset) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed together under the lock. A change that arrives during
        // the rebind sets a fresh bit and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean memberDataChecked = false;
        com.coloros.melrelio.member.card.select.SelectMemberItemData memberData = this.memberData;
        androidx.databinding.ObservableBoolean memberDataChecked1 = null;

        // Mask 0x7 covers all three bits, so any change rereads checked. Example: after
        // setMemberData alone the flags are 0x2. Since 0x2 & 0x7 is non-zero, the value is reread,
        // while 0x2 & 0x4 is zero, so the listener step is skipped.
        if ((dirtyFlags & 0x7L) != 0) {

                // read memberData.checked
                memberDataChecked1 = (memberData != null) ? memberData.getChecked() : null;
                // Moves the slot 0 observation to the current ObservableBoolean, or drops it when
                // memberData or its checked object is null. Later changes to that object then set
                // bit 0x1.
                updateRegistration(0, memberDataChecked1);

                // With no ObservableBoolean the value stays false, so the radio button is set
                // unchecked.
                if (memberDataChecked1 != null) {
                    // read memberData.checked.get()
                    memberDataChecked = memberDataChecked1.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton, memberDataChecked);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on a full invalidate. It attaches checkedListener with no plain change
            // listener, so user toggles feed the inverse path.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioButton, (android.widget.CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
    }
    // writes the radio button's checked state back to memberData.checked
    private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
        // Each null check guards the write-back: with no memberData or no checked object, a click
        // changes only the radio button.
        @Override
        public void onChange() {
            // Inverse of memberData.checked.get()
            //         is memberData.checked.set((boolean) callbackArg_0)
            boolean callbackArg_0 = radioButton.isChecked();
            // memberData
            com.coloros.melrelio.member.card.select.SelectMemberItemData memberData = SelectMemberItemBindingImpl.this.memberData;
            // memberData != null
            boolean memberDataJavaLangObjectNull = false;
            // memberData.checked
            androidx.databinding.ObservableBoolean memberDataChecked1 = null;
            // memberData.checked != null
            boolean memberDataCheckedJavaLangObjectNull = false;

            memberDataJavaLangObjectNull = (memberData) != (null);
            if (memberDataJavaLangObjectNull) {

                memberDataChecked1 = memberData.getChecked();

                memberDataCheckedJavaLangObjectNull = (memberDataChecked1) != (null);
                if (memberDataCheckedJavaLangObjectNull) {

                    // When the value differs, set notifies observers, among them this binding
                    // through slot 0. That sets bit 0x1, and a rebind follows.
                    memberDataChecked1.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
