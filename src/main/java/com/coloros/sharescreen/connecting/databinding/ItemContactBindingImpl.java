/*
 * Binds a ContactInfo to the contact item: the phone number goes to primaryText and the contact
 * name to secondaryText, with a string resource shown when the name is empty. setContact and
 * invalidateAll set dirty bits and request a rebind. executeBindings later takes and clears those
 * bits under the lock and pushes values only when bit 0x1 (contact set) or 0x2 (invalidate all) is
 * present.
 */
package com.coloros.sharescreen.connecting.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingVariables;

import app.sharescreen.ContactInfo;

import res.StringRes2;

@SuppressWarnings("Convert2Diamond")
public class ItemContactBindingImpl extends ItemContactBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // dirty flag
  private long m_dirtyFlags = -1L;

  public ItemContactBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills a 3-slot array from the root; slots 0, 1 and 2 are cast to the layout and
    // the two text views below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemContactBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
    );
    // Clearing the tags stops the views from being mapped again as binding tags.
    this.contactLayout.setTag(null);
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        m_dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (m_dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only the contact variable is accepted; any other id returns false and changes nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BindingVariables.contact == variableId) {
      setContact((ContactInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setContact(@Nullable ContactInfo Contact) {
    this.contact = Contact;
    synchronized(this) {
      // Bit 0x1 makes the next executeBindings read the new contact.
      m_dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingVariables.contact);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshotting and clearing under the lock means a setContact arriving during binding re-marks
    // the flags and triggers another pass.
    synchronized(this) {
      dirtyFlags = m_dirtyFlags;
      m_dirtyFlags = 0;
    }
    ContactInfo contact = this.contact;
    android.text.SpannableString contactPhoneNumber = null;
    java.lang.String javaLangStringSecondaryText = null;
    boolean contactNameTextIsEmpty = false;
    java.lang.String contactContactName = null;

    if ((dirtyFlags & 0x3L) != 0) {


      // A null contact leaves both name and phone null, so the primary text is set to null and the
      // secondary text shows the default name.
      if (contact != null) {
        // read contact.contactName
        contactContactName = contact.getContactName();
        // read contact.phoneNumber
        contactPhoneNumber = contact.getPhoneNumber();
      }


      // read TextUtils.isEmpty(contact.contactName)
      contactNameTextIsEmpty = android.text.TextUtils.isEmpty(contactContactName);
      // Bits 0x8 and 0x4 only record which branch applied to this local copy; they are never
      // stored back.
      if((dirtyFlags & 0x3L) != 0) {
        if(contactNameTextIsEmpty) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


      // fall back to a placeholder string when the contact name is empty
      javaLangStringSecondaryText = contactNameTextIsEmpty ? secondaryText.getResources().getString(StringRes2.default_contact_name) : contactContactName;
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, contactPhoneNumber);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, javaLangStringSecondaryText);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
