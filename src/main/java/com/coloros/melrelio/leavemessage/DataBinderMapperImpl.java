/*
 * Maps layout ids and view tags to the data binding classes of this module's seven layouts, and
 * lists other mappers to consult for layouts it does not own. An evvavan.NoteLayouts id is first
 * turned into a local code from 1 to 7 through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must then
 * equal that layout's exact tag string before the matching BindingImpl is built. getLayoutId goes
 * the other way, from tag string to layout id, and convertBrIdToString turns binding variable ids
 * into names. Unknown ids give null or 0 instead of an error, so another mapper can answer.
 */
package com.coloros.melrelio.leavemessage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.leavemessage.databinding.ActivityLeaveMessageBindingImpl;
import com.coloros.melrelio.leavemessage.databinding.FragmentLeaveMessageBindingImpl;
import com.coloros.melrelio.leavemessage.databinding.FragmentTodoModalBindingImpl;
import com.coloros.melrelio.leavemessage.databinding.LeaveMessageEmptyViewBindingImpl;
import com.coloros.melrelio.leavemessage.databinding.LeaveMessageItemNoneViewBindingImpl;
import com.coloros.melrelio.leavemessage.databinding.LeaveMessageItemViewBindingImpl;
import com.coloros.melrelio.leavemessage.databinding.LeaveNewFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as not handled here.
   */
  private static final int LAYOUT_ACTIVITYLEAVEMESSAGE = 1;

  private static final int LAYOUT_FRAGMENTLEAVEMESSAGE = 2;

  private static final int LAYOUT_FRAGMENTTODOMODAL = 3;

  private static final int LAYOUT_LEAVEMESSAGEEMPTYVIEW = 4;

  private static final int LAYOUT_LEAVEMESSAGEITEMNONEVIEW = 5;

  private static final int LAYOUT_LEAVEMESSAGEITEMVIEW = 6;

  private static final int LAYOUT_LEAVENEWFRAGMENT = 7;

  /**
   * Capacity 7 matches the seven puts below; keys are evvavan.NoteLayouts ids and values are the
   * local codes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.activityLeaveMessage, LAYOUT_ACTIVITYLEAVEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.fragmentLeaveMessage, LAYOUT_FRAGMENTLEAVEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.fragmentTodoModal, LAYOUT_FRAGMENTTODOMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.leaveMessageEmptyView, LAYOUT_LEAVEMESSAGEEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.leaveMessageItemNoneView, LAYOUT_LEAVEMESSAGEITEMNONEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.leaveMessageItemView, LAYOUT_LEAVEMESSAGEITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(evvavan.NoteLayouts.leaveNewFragment, LAYOUT_LEAVENEWFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: evvavan.NoteLayouts.fragmentTodoModal gives 3 and selects the
    // FragmentTodoModalBindingImpl case; an id never put above gives 0 and falls through to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Each case compares the tag with its layout's tag string, so a view without a tag cannot be
      // matched.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLEAVEMESSAGE: {
          // Each case accepts only its one tag string; a view with a different tag gets an
          // IllegalArgumentException that names the tag it received.
          if ("layout/activity_leave_message_0".equals(tag)) {
            return new ActivityLeaveMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_leave_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEAVEMESSAGE: {
          if ("layout/fragment_leave_message_0".equals(tag)) {
            return new FragmentLeaveMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_leave_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTODOMODAL: {
          if ("layout/fragment_todo_modal_0".equals(tag)) {
            return new FragmentTodoModalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_todo_modal is invalid. Received: " + tag);
        }
        case  LAYOUT_LEAVEMESSAGEEMPTYVIEW: {
          if ("layout/leave_message_empty_view_0".equals(tag)) {
            return new LeaveMessageEmptyViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leave_message_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LEAVEMESSAGEITEMNONEVIEW: {
          if ("layout/leave_message_item_none_view_0".equals(tag)) {
            return new LeaveMessageItemNoneViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leave_message_item_none_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LEAVEMESSAGEITEMVIEW: {
          if ("layout/leave_message_item_view_0".equals(tag)) {
            return new LeaveMessageItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leave_message_item_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LEAVENEWFRAGMENT: {
          if ("layout/leave_new_fragment_0".equals(tag)) {
            return new LeaveNewFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leave_new_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this mapper does not know.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the value getDataBinder treats as not owned.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/leave_new_fragment_0" gives evvavan.NoteLayouts.leaveNewFragment; the null
    // check keeps a missing key from failing on unboxing.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view must carry a tag, or a RuntimeException is thrown; past
    // that check this method returns null for every id.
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
    // SparseArray.get returns null for ids not in BrIdMap; for example 3 gives "viewModel".
    return BrIdMap.brKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a fresh list of new mapper instances; capacity 5 matches the five adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.map.DataBinderMapperImpl());
    result.add(new com.support.card.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids 0 to 3 and their names, loaded the first time convertBrIdToString touches
   * this class.
   */
  private static class BrIdMap {
    static final SparseArray<String> brKeys = new SparseArray<String>(4);

    static {
      brKeys.put(0, "_all");
      brKeys.put(1, "mixFenceData");
      brKeys.put(2, "noteInfoVO");
      brKeys.put(3, "viewModel");
    }
  }

  /**
   * Tag-to-layout-id table read by getLayoutId; its keys are the same tag strings getDataBinder
   * compares, so a change to one must be made in both.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(7);

    static {
      layoutIds.put("layout/activity_leave_message_0", evvavan.NoteLayouts.activityLeaveMessage);
      layoutIds.put("layout/fragment_leave_message_0", evvavan.NoteLayouts.fragmentLeaveMessage);
      layoutIds.put("layout/fragment_todo_modal_0", evvavan.NoteLayouts.fragmentTodoModal);
      layoutIds.put("layout/leave_message_empty_view_0", evvavan.NoteLayouts.leaveMessageEmptyView);
      layoutIds.put("layout/leave_message_item_none_view_0", evvavan.NoteLayouts.leaveMessageItemNoneView);
      layoutIds.put("layout/leave_message_item_view_0", evvavan.NoteLayouts.leaveMessageItemView);
      layoutIds.put("layout/leave_new_fragment_0", evvavan.NoteLayouts.leaveNewFragment);
    }
  }
}
