/*
 * Resolves data-binding requests for this module. A layout id from res.ActivityLayouts is turned
 * into a local index, the root view's tag is checked, and only then is
 * ListItemIconTitleCheckableBindingImpl built. getLayoutId and convertBrIdToString run the reverse
 * lookups held in the two nested holder classes. collectDependencies adds the base adapters mapper
 * so that its layouts resolve as well.
 */
package com.coloros.melrelio.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.databinding.ListItemIconTitleCheckableBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.ActivityLayouts;

/**
 * The binding mapper of the common module, as the data-binding compiler writes it: its one data-binding layout,
 * list_item_icon_title_checkable, with the tag that the layout's root carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LISTITEMICONTITLECHECKABLE = 1;

  /**
   * Maps the shared layout resource id to the local index 1; SparseIntArray.get returns 0 for any
   * id not put here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ActivityLayouts.list_item_icon_title_checkable, LAYOUT_LISTITEMICONTITLECHECKABLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the id was never registered in this mapper, so no binding is made and null is
    // returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_LISTITEMICONTITLECHECKABLE) {
        // The tag must equal the string that InnerLayoutIdLookup maps back to this layout; a root
        // with any other tag is rejected with an exception rather than bound.
        if ("layout/list_item_icon_title_checkable_0".equals(tag)) {
          return new ListItemIconTitleCheckableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_icon_title_checkable is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root form returns null for every id, after requiring a tag on views[0] when the
    // layout is one of this mapper's.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check above: a null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, named "_all", is registered; SparseArray.get gives null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/list_item_icon_title_checkable_0", ActivityLayouts.list_item_icon_title_checkable);
    }
  }
}
