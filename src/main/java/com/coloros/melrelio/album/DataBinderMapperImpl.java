/*
 * Maps this module's data-binding layouts to their binding classes. getLayoutId turns a root
 * view's tag string into a layout id. getDataBinder turns that id into
 * ActivityImgBrowserBindingImpl or FragmentImgBrowserBindingImpl once the tag checks out, and
 * returns null for layouts it does not know. collectDependencies lists three other mappers as
 * dependencies: one from the base adapters library and one each from the account and common
 * modules.
 */
package com.coloros.melrelio.album;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.familyguard.album.databinding.ActivityImgBrowserBindingImpl;
import com.coloros.familyguard.album.databinding.FragmentImgBrowserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	
	/**
	 * These local indices are the switch cases. They start at 1 because SparseIntArray.get returns
	 * 0 for an absent key, so 0 means the layout is not handled here.
	 */
	private static final int LAYOUT_ACTIVITYIMGBROWSER = 1;
	private static final int LAYOUT_FRAGMENTIMGBROWSER = 2;
	
	private static final SparseIntArray layoutIdMap = new SparseIntArray(2);
	
	static
	{
		layoutIdMap.put(AlbumLayoutIds.activityImgBrowser, LAYOUT_ACTIVITYIMGBROWSER);
		layoutIdMap.put(AlbumLayoutIds.fragmentImgBrowser, LAYOUT_FRAGMENTIMGBROWSER);
	}
	
	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
		result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
		return result;
	}
	
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// For example, AlbumLayoutIds.fragmentImgBrowser maps to 2 and selects the fragment case,
		// while an unrelated layout id maps to 0 and falls through to return null.
		int localizedLayoutId = layoutIdMap.get(layoutId);
		if(localizedLayoutId > 0) {
			// A view without a tag cannot be matched to a layout string, so it is rejected before
			// any binding class is chosen.
			final Object tag = view.getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch(localizedLayoutId) {
				case  LAYOUT_ACTIVITYIMGBROWSER: {
					// The tag must equal the exact layout string; any other tag throws with the
					// value received instead of building the wrong binding.
					if("layout/activity_img_browser_0".equals(tag)) {
						return new ActivityImgBrowserBindingImpl(component, view);
					}
					throw new IllegalArgumentException("The tag for activity_img_browser is invalid. Received: " + tag);
				}
				case  LAYOUT_FRAGMENTIMGBROWSER: {
					if("layout/fragment_img_browser_0".equals(tag)) {
						return new FragmentImgBrowserBindingImpl(component, view);
					}
					throw new IllegalArgumentException("The tag for fragment_img_browser is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}
	
	@Override
	public int getLayoutId(String tag) {
		if (tag == null) {
			// Null and unknown tags both give 0, the value that means no layout.
			return 0;
		}
		Integer tmpVal = LayoutTagIds.layoutIds.get(tag);
		return tmpVal == null ? 0 : tmpVal;
	}
	
	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
			int layoutId) {
		// An empty or null array has no first view whose tag could be read.
		if(views == null || views.length == 0) {
			return null;
		}
		int localizedLayoutId = layoutIdMap.get(layoutId);
		if(localizedLayoutId > 0) {
			final Object tag = views[0].getTag();
			if(tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}
	@Override
	public String convertBrIdToString(int localId) {
		// Only id 0, named _all, is registered, so any other id gives null from SparseArray.get.
		return BrIds.brIds.get(localId);
	}
	
	private static class BrIds {
		static final SparseArray<String> brIds = new SparseArray<String>(1);
		
		static
		{
			brIds.put(0, "_all");
		}
	}
	
	private static class LayoutTagIds {
		static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(2);
		
		static
		{
			// These keys must match the tag strings tested in getDataBinder; changing one side
			// only would make getLayoutId and getDataBinder disagree.
			layoutIds.put("layout/activity_img_browser_0", AlbumLayoutIds.activityImgBrowser);
			layoutIds.put("layout/fragment_img_browser_0", AlbumLayoutIds.fragmentImgBrowser);
		}
	}
	
}
