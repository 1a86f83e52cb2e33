/*
 * Maps the two contact item layouts of this module to their generated binding classes. A layout
 * resource id is turned into a local index (1 or 2). The view's root tag must then equal the
 * expected "layout/<name>_0" string before the matching Impl is built, and a wrong or missing tag
 * throws. Unknown layouts return null, and collectDependencies hands the base adapters mapper and
 * the common module's mapper to the framework so their layouts can be resolved as well.
 */
package com.coloros.sharescreen.connecting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.sharescreen.connecting.databinding.ItemContactBindingImpl;
import com.coloros.sharescreen.connecting.databinding.ItemContactHistoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("Convert2Diamond")
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local indexes start at 1 because get returns 0 for an absent key, and 0 means not handled.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);
  
  static {
    layoutIds.put(res.AppLayouts.item_contact, 1);
    layoutIds.put(res.AppLayouts.item_contact_history, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.common.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // For item_contact, index 1 passes this test; a tag of "layout/item_contact_0" then builds
    // ItemContactBindingImpl and any other non-null tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_contact_history_0".equals(tag)) {
            return new ItemContactHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_history is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    // Only checks that the first view has a tag; for both known layouts it still returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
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
    String tmpVal = BrIdLookup.brIdNames.get(localId);
    return tmpVal;
  }

  private static class LayoutIdLookup {
    /**
     * Reverse of the switch tags: tag string to layout resource id, used by getLayoutId.
     */
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(2);

    static {
      layoutIdsByName.put("layout/item_contact_0", res.AppLayouts.item_contact);
      layoutIdsByName.put("layout/item_contact_history_0", res.AppLayouts.item_contact_history);
    }
  }

  private static class BrIdLookup {
    static final SparseArray<String> brIdNames = new SparseArray<String>(2);
    static {
      brIdNames.put(0, "_all");
      // Ids 0 and 1 resolve to names; convertBrIdToString returns null for any other id.
      brIdNames.put(1, "contacts");
    }
  }
}
