/*
 * Root data-binding mapper for the app module. It binds no layouts itself and instead lists the 21
 * module and library mappers that the data-binding runtime also consults. Its layout table is
 * empty, so getLayoutId gives 0 for every tag, and both getDataBinder overloads end by returning
 * null after a tag check that fires only for layouts listed in tagRequiredBrIds.
 * convertBrIdToString maps the 14 binding variable ids to their names through InnerBrLookup.
 */
package com.coloros.melrelio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created empty, so get returns the default 0 for every layout id and neither tag check below
   * can throw.
   */
  private static final SparseIntArray tagRequiredBrIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 21 equals the number of mappers added below, so the list never grows.
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(21);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.album.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.health.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.leavemessage.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.map.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.member.DataBinderMapperImpl());
    result.add(new com.coloros.melrelio.notification.DataBinderMapperImpl());
    result.add(new com.coloros.ocalendar.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.common.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.connecting.DataBinderMapperImpl());
    result.add(new com.coloros.sharescreen.sharing.DataBinderMapperImpl());
    result.add(new com.coloros.timemanagement.DataBinderMapperImpl());
    result.add(new com.support.autocomplete.DataBinderMapperImpl());
    result.add(new com.support.card.DataBinderMapperImpl());
    result.add(new com.support.component.DataBinderMapperImpl());
    result.add(new com.support.emptyview.DataBinderMapperImpl());
    result.add(new com.support.privacypolicy.DataBinderMapperImpl());
    result.add(new com.support.scanview.DataBinderMapperImpl());
    result.add(new com.support.searchhistory.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, which the > 0 test treats as no tag
    // required.
    int localizedLayoutId = tagRequiredBrIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // A null result tells the caller that this mapper has no binding for the layout, so the lookup
    // falls to the other mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, and avoids calling HashMap.get with
    // null.
    if (tag == null) {
      return 0;
    }
    // The map is empty, so tmpVal is always null here and the result is 0. The null check also
    // avoids unboxing a null Integer.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Returning before the tag check keeps views[0] from being read on an empty or null array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, for example views[0] of a merged layout.
    int localizedLayoutId = tagRequiredBrIds.get(layoutId);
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
    // An id outside 0 to 13 is absent from the table, so the result is null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * The capacity of 14 equals the entries put below. The key is the binding variable id, for
     * example 13 gives "viewModel".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 is the "_all" entry, which stands for every variable at once rather than a single
      // named one.
      sKeys.put(0, "_all");
      sKeys.put(1, "contacts");
      sKeys.put(2, "data");
      sKeys.put(3, "dateInfo");
      sKeys.put(4, "editMode");
      sKeys.put(5, "fragment");
      sKeys.put(6, "isGuarded");
      sKeys.put(7, "mixFenceData");
      sKeys.put(8, "model");
      sKeys.put(9, "noteInfoVO");
      sKeys.put(10, "notificationDetail");
      sKeys.put(11, "scheduleItem");
      sKeys.put(12, "selectMemberItem");
      sKeys.put(13, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
