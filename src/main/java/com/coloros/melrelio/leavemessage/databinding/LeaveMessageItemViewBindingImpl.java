/*
 * Binds one leave-message list card to a NoteInfoVO. The note's content, and its creation time
 * formatted by DateFormatUtil, go to two text views. Its edit-mode and selected ObservableBooleans
 * drive the checkbox through BindingAdapters. setNoteInfo and the ObservableBoolean callbacks set
 * bits in mDirtyFlags, and executeBindings later refreshes only the views tied to those bits,
 * re-registering the two observables whenever the note changes.
 */
package com.coloros.melrelio.leavemessage.databinding;

import evvavan.BR;
import evvavan.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.coloros.melrelio.common.utils.DateFormatUtil;
import com.coloros.melrelio.common.widget.SelectItemLayout;
import com.coloros.melrelio.leavemessage.hepler.BindingAdapters;
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO;
import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.checkbox.COUICheckBox;

public class LeaveMessageItemViewBindingImpl extends LeaveMessageItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no expressions get slots 4 to 6. Slots 0 to 3 are the card root and
        // the views with expressions.
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.infoText, 5);
        sViewsWithIds.put(R.id.extraText, 6);
    }
    @NonNull
    private final COUICardView rootCard;

    public LeaveMessageItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LeaveMessageItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for the edit-mode ObservableBoolean and 1 for the selected one,
        // matching onFieldChange.
        super(bindingComponent, root, 2
            , (COUICheckBox) bindings[3]
            , (SelectItemLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        this.checkBox.setTag(null);
        this.contentText.setTag(null);
        this.dateText.setTag(null);
        this.rootCard = (COUICardView) bindings[0];
        this.rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside every mask tested in executeBindings (0xc, 0xd, 0xe), so a full
                // invalidation rebinds the texts, edit mode and selection.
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
        // Any other id returns false, so the caller knows this layout does not take that variable.
        if (BR.noteInfo == variableId) {
            setNoteInfo((NoteInfoVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoteInfo(@Nullable NoteInfoVO NoteInfo) {
        this.noteInfo = NoteInfo;
        synchronized(this) {
            // 0x4 (note replaced) is in all three masks, so a new note refreshes both texts, edit
            // mode and selection in one pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.noteInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers are the ones passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onEditModeChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onSelectedChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onEditModeChanged(ObservableBoolean ObservableField, int fieldId) {
        // Only BR._all marks the binding dirty; any other field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(ObservableBoolean ObservableField, int fieldId) {
        if (fieldId == BR._all) {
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
        // Snapshot and clear under the lock, so a change arriving mid-pass sets new bits for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String noteInfoContent = null;
        long noteInfoGetCreateTime = 0;
        String dateTextAndroidWidgetTextViewMnoteInfoGetCreateTime = null;
        boolean noteInfoIsEditModeGet = false;
        boolean noteInfoGetSelectedGet = false;
        NoteInfoVO noteInfo = this.noteInfo;
        ObservableBoolean noteInfoGetSelected = null;
        ObservableBoolean noteInfoIsEditMode = null;

        // 0xc is note and full; 0xd is edit mode, note and full; 0xe is selected, note and full.
        // Toggling only the selected flag gives 0x2. Then 0x2 & 0xc and 0x2 & 0xd are 0, while 0x2
        // & 0xe is 0x2, so only setCheckboxState runs and the texts stay as they are.
        if ((dirtyFlags & 0xfL) != 0) {


            // With a null note, the create time stays 0 and is still passed to formatYmdSlash, and
            // the content text receives null.
            if ((dirtyFlags & 0xcL) != 0) {

                if (noteInfo != null) {
                    // read noteInfo.getCreateTime()
                    noteInfoGetCreateTime = noteInfo.getCreateTime();
                    // read noteInfo.getContent()
                    noteInfoContent = noteInfo.getContent();
                }
                // read DateFormatUtil.formatYmdSlash(noteInfo.getCreateTime())
                dateTextAndroidWidgetTextViewMnoteInfoGetCreateTime = DateFormatUtil.formatYmdSlash(noteInfoGetCreateTime);
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (noteInfo != null) {
                        // read noteInfo.isEditMode()
                        noteInfoIsEditMode = noteInfo.isEditMode();
                    }
                    // Moves slot 0 to the current note's edit-mode observable, or drops it when
                    // null. Its later changes come back through onEditModeChanged.
                    updateRegistration(0, noteInfoIsEditMode);


                    // A null observable leaves edit mode false.
                    if (noteInfoIsEditMode != null) {
                        // read noteInfo.isEditMode().get()
                        noteInfoIsEditModeGet = noteInfoIsEditMode.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (noteInfo != null) {
                        // read noteInfo.getSelected()
                        noteInfoGetSelected = noteInfo.getSelected();
                    }
                    // Same for slot 1 and the selected observable, whose changes come back through
                    // onSelectedChanged; a null one leaves the state false.
                    updateRegistration(1, noteInfoGetSelected);


                    if (noteInfoGetSelected != null) {
                        // read noteInfo.getSelected().get()
                        noteInfoGetSelectedGet = noteInfoGetSelected.get();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // When both bits are dirty in one pass, edit mode is applied to the checkbox before
            // its checked state.
            BindingAdapters.setEditMode(this.checkBox, noteInfoIsEditModeGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.setCheckboxState(this.checkBox, noteInfoGetSelectedGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.contentText, noteInfoContent);
            TextViewBindingAdapter.setText(this.dateText, dateTextAndroidWidgetTextViewMnoteInfoGetCreateTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noteInfo.isEditMode()
        flag 1 (0x2L): noteInfo.getSelected()
        flag 2 (0x4L): noteInfo
        flag 3 (0x8L): null
    flag mapping end*/
}
