/*
 * Binds the contact history item layout. mapBindings finds the views by id through sViewsWithIds,
 * with slot 0 holding the root layout. setContact only stores the value without setting a dirty
 * bit or requesting a rebind. executeBindings just clears the flags, so hasPendingBindings turns
 * false without any view being updated from the contact.
 */
package com.coloros.sharescreen.connecting.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingVariables;

import app.sharescreen.ContactInfo;

@SuppressWarnings("Convert2Diamond")
public class ItemContactHistoryBindingImpl extends ItemContactHistoryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here decide the indexes used in the constructor: secondary 1, primary 2, avatar
    // 3.
    sViewsWithIds.put(res.ViewIds.secondary_text, 1);
    sViewsWithIds.put(res.ViewIds.primary_text, 2);
    sViewsWithIds.put(res.ViewIds.avatar_view, 3);
  }

  @NonNull
  private final LinearLayout contactLayout;

  // dirty flag
  private long m_dirtyFlags = -1L;

  public ItemContactHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // A 4-slot array: slot 0 is the root layout, slots 1 to 3 are the id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemContactHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent's order (avatar, primary, secondary), so the slots are passed as
    // 3, 2, 1.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
    );
    this.contactLayout = (android.widget.LinearLayout) bindings[0];
    this.contactLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Bit 0x2 marks a full refresh; the rebind it requests reaches executeBindings, which only
        // clears it.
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

  /**
   * Stores the contact only; the views keep whatever they show until something else rebinds them.
   */
  public void setContact(@Nullable ContactInfo Contact) {
    this.contact = Contact;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      m_dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
