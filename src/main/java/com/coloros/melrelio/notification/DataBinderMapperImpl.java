/*
 * Turns layout resource ids and view tags into data-binding objects for this package's two
 * data-bound layouts. It also names the other mappers to consult for layouts it does not handle.
 * getDataBinder first maps a layout resource id to a local number through layoutIds, then checks
 * the root view's tag before building the matching binding class. getLayoutId goes the other way,
 * from a tag string to a layout resource id, via InnerLayoutIdLookup. convertBrIdToString turns a
 * numeric variable id into its name via InnerBrLookup.
 */
package com.coloros.melrelio.notification;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources.LayoutRes;

import com.coloros.melrelio.notification.databinding.FragmentNotificationDetailBindingImpl;
import com.coloros.melrelio.notification.databinding.NotificationItemViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each handled layout resource id to a local case number (1 or 2) for the switch in
   * getDataBinder. SparseIntArray.get returns 0 for absent keys, so 0 means the layout is not
   * handled here.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(LayoutRes.fragment_notification_detail, 1);
    layoutIds.put(LayoutRes.notification_item_view, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the ten mappers to consult for layouts outside this package; the initial capacity of
    // 10 matches the number added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.health.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.map.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.member.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.common.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.connecting.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.sharing.DataBinderMapperImpl());
    result.add(new com.support.card.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId equal to LayoutRes.notification_item_view gives 2, and case 2 builds a
    // NotificationItemViewBindingImpl. Any other layoutId gives 0, so the method skips the tag
    // check and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match this exact string. A view tagged for a different layout reaches the
          // IllegalArgumentException below instead of getting a mismatched binding.
          if("layout/fragment_notification_detail_0".equals(tag)) {
            return new FragmentNotificationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_detail is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/notification_item_view_0".equals(tag)) {
            return new NotificationItemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_item_view is invalid. Received: " + tag);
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
    // A tag missing from the map gives 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a handled layout, only the first view's tag is checked, and only for null. Whether or
    // not it has a tag, the method returns null.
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
    // SparseArray.get returns null for ids without an entry, so ids outside 0 to 10 yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "contacts");
      sKeys.put(2, "editMode");
      sKeys.put(3, "fragment");
      sKeys.put(4, "isGuarded");
      sKeys.put(5, "mixFenceData");
      sKeys.put(6, "model");
      sKeys.put(7, "noteInfoVO");
      sKeys.put(8, "notificationDetail");
      sKeys.put(9, "selectMemberItem");
      sKeys.put(10, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_notification_detail_0", LayoutRes.fragment_notification_detail);
      sKeys.put("layout/notification_item_view_0", LayoutRes.notification_item_view);
    }
  }
}
