/*
 * Data-binding implementation of the notification detail fragment with no bound variables or
 * observed fields. Construction maps the view tree into a five-slot array, where slot 0 is the
 * root FrameLayout and slots 1 to 4 come from viewIdMap. It passes those views to the base class,
 * then marks everything dirty. executeBindings only clears the dirty flag.
 */
package com.coloros.melrelio.notification.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.IdRes;

import com.garberex.appcompat.grid.COUIPercentWidthFrameLayout;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public class FragmentNotificationDetailBindingImpl extends FragmentNotificationDetailBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// Slot numbers must match the casts in the private constructor, for example content_layout
		// to slot 1, cast to COUIPercentWidthFrameLayout.
		viewIdMap.put(IdRes.content_layout, 1);
		viewIdMap.put(IdRes.detail_app_bar, 2);
		viewIdMap.put(IdRes.toolbar, 3);
		viewIdMap.put(IdRes.detail_divider, 4);
	}

	// views
	@NonNull
	private final FrameLayout rootLayout;
	private long dirtyFlags = -1;

	public FragmentNotificationDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
	}

	private FragmentNotificationDetailBindingImpl(DataBindingComponent bindingComponent,
			View root, Object[] bindings) {
		super(bindingComponent, root, 0
				, (AppBarLayout) bindings[2]
				, (COUIPercentWidthFrameLayout) bindings[1]
				, (View) bindings[4]
				, (COUIToolbar) bindings[3]
		);
		// initialize fields
		this.rootLayout = (FrameLayout) bindings[0];
		// Clearing the root's tag and calling setRootTag lets ViewDataBinding attach this binding
		// to the root.
		this.rootLayout.setTag(null);
		setRootTag(root);

		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Setting 1 and then requesting a rebind makes hasPendingBindings true until
			// executeBindings resets the flag to 0.
			dirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Accepts any variable id and value and returns true without storing anything.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}
}
