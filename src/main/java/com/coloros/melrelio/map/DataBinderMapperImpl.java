/*
 * Maps layout IDs to data-binding classes for this map package. getDataBinder turns the one known
 * layout into ItemFenceDataBindingImpl after checking the root view's tag, getLayoutId turns a tag
 * back into a layout ID, and convertBrIdToString names binding variables by index.
 * collectDependencies lists the mappers of the modules this one builds on, so bindings from those
 * modules can be found too.
 */
package com.coloros.melrelio.map;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.map.databinding.ItemFenceDataBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  private static final int LAYOUT_ITEMFENCEDATA = 1;

  /**
   * Translates resource layout IDs to local codes; SparseIntArray.get returns 0 for unknown IDs,
   * which is why 0 is never used as a local code.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.item_fence_data, LAYOUT_ITEMFENCEDATA);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
    result.add(new com.support.card.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag names the layout variant the view was inflated from, so the binding cannot be
      // chosen without it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMFENCEDATA: {
          // Only this exact tag string matches; any other tag on this layout throws
          // IllegalArgumentException.
          if("layout/item_fence_data_0".equals(tag)) {
            return new ItemFenceDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_fence_data is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper does not handle the given layout ID.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // Unknown tags map to 0 rather than null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      // For a known layout the tag is still required, but no multi-view binding exists here, so
      // every path returns null.
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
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
    String tmpVal = BrIdNameMap.brNames.get(localId);
    return tmpVal;
  }

  private static class BrIdNameMap {
    static final SparseArray<String> brNames = new SparseArray<String>(2);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "mixFenceData");
    }
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/item_fence_data_0", com.coloros.melrelio.map.R.layout.item_fence_data);
    }
  }
}
