/*
 * Maps this module's four data-binding layouts to their binding classes. A static table turns each
 * layout resource id into a local code from 1 to 4. getDataBinder looks that code up, checks the
 * root view's tag and builds the matching binding. getLayoutId goes the other way, from tag to
 * layout id, and convertBrIdToString names binding variable ids. collectDependencies lists the
 * mappers of the other modules, for layouts this one does not cover.
 */
package com.coloros.ocalendar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.ocalendar.databinding.ScheduleListFragmentBindingImpl;
import com.coloros.ocalendar.databinding.ScheduleListItemContentBindingImpl;
import com.coloros.ocalendar.databinding.ScheduleListItemDateBindingImpl;
import com.coloros.ocalendar.databinding.ScheduleNewFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean a layout outside this module.
   */
  private static final int LAYOUT_SCHEDULELISTFRAGMENT = 1;

  private static final int LAYOUT_SCHEDULELISTITEMCONTENT = 2;

  private static final int LAYOUT_SCHEDULELISTITEMDATE = 3;

  private static final int LAYOUT_SCHEDULENEWFRAGMENT = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.coloros.ocalendar.R.layout.schedule_list_fragment, LAYOUT_SCHEDULELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.coloros.ocalendar.R.layout.schedule_list_item_content, LAYOUT_SCHEDULELISTITEMCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.coloros.ocalendar.R.layout.schedule_list_item_date, LAYOUT_SCHEDULELISTITEMDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.coloros.ocalendar.R.layout.schedule_new_fragment, LAYOUT_SCHEDULENEWFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The four dependency mappers are returned in this order, a fresh instance each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
    result.add(new com.support.card.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not put in the table gives 0 and falls through to return null, telling the
    // caller this mapper has no binding for it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag must read "layout/<layout name>_0". For schedule_list_item_date, the tag
      // "layout/schedule_list_item_date_0" gives a ScheduleListItemDateBindingImpl. A missing tag
      // throws RuntimeException, and any other tag throws IllegalArgumentException naming the tag
      // received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_SCHEDULELISTFRAGMENT: {
          if("layout/schedule_list_fragment_0".equals(tag)) {
            return new ScheduleListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELISTITEMCONTENT: {
          if("layout/schedule_list_item_content_0".equals(tag)) {
            return new ScheduleListItemContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_list_item_content is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULELISTITEMDATE: {
          if("layout/schedule_list_item_date_0".equals(tag)) {
            return new ScheduleListItemDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_list_item_date is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHEDULENEWFRAGMENT: {
          if("layout/schedule_new_fragment_0".equals(tag)) {
            return new ScheduleNewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for schedule_new_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0. A known tag such as
    // "layout/schedule_new_fragment_0" gives the schedule_new_fragment layout id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutTagIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so a known layout whose first view is tagged still returns null.
      // Only an untagged first view throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id not in the map, so only ids 0 to 3 get a name.
    String tmpVal = BrIdMap.brIdNames.get(localId);
    return tmpVal;
  }

  /**
   * The nested class is initialized on first use, so the names are filled only when
   * convertBrIdToString first runs.
   */
  private static class BrIdMap {
    static final SparseArray<String> brIdNames = new SparseArray<String>(4);
    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "data");
      brIdNames.put(2, "dateInfo");
      brIdNames.put(3, "scheduleItem");
    }
  }

  /**
   * The map is filled on the first getLayoutId call with a non-null tag, which is the first use of
   * this class.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(4);
    static {
      layoutTagIds.put("layout/schedule_list_fragment_0", com.coloros.ocalendar.R.layout.schedule_list_fragment);
      layoutTagIds.put("layout/schedule_list_item_content_0", com.coloros.ocalendar.R.layout.schedule_list_item_content);
      layoutTagIds.put("layout/schedule_list_item_date_0", com.coloros.ocalendar.R.layout.schedule_list_item_date);
      layoutTagIds.put("layout/schedule_new_fragment_0", com.coloros.ocalendar.R.layout.schedule_new_fragment);
    }
  }
}
