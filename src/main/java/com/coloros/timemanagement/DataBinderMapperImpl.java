/*
 * Resolves which binding class to build for an inflated layout of this module, and converts
 * between layout tags, layout ids and binding variable names. getDataBinder turns a layout
 * resource id into a small index through layoutIds, checks the root view's tag against the
 * expected "layout/<name>_0" string, and builds the matching binding. getLayoutId does the reverse
 * lookup from that tag string through InnerLayoutIdLookup. collectDependencies returns the mappers
 * of other modules, so layouts this class does not know can be resolved there. The same 17 layouts
 * appear in layoutIds, the switch and InnerLayoutIdLookup, so adding or removing a layout means
 * changing all three together.
 */
package com.coloros.timemanagement;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.timemanagement.databinding.ActivityApplimitBindingImpl;
import com.coloros.timemanagement.databinding.ActivityDorreTraBindingImpl;
import com.coloros.timemanagement.databinding.ActivityUsageBindingImpl;
import com.coloros.timemanagement.databinding.ActivityUsageListBindingImpl;
import com.coloros.timemanagement.databinding.FragmentDorreTraBindingImpl;
import com.coloros.timemanagement.databinding.FragmentUsageListBindingImpl;
import com.coloros.timemanagement.databinding.LayoutDisabledTimeEditDialogBindingImpl;
import com.coloros.timemanagement.databinding.LayoutDorreTraFooterBindingImpl;
import com.coloros.timemanagement.databinding.LayoutDorreTraItemBindingImpl;
import com.coloros.timemanagement.databinding.LayoutDorreTraPickerBindingImpl;
import com.coloros.timemanagement.databinding.LayoutPickerBottombarBindingImpl;
import com.coloros.timemanagement.databinding.LayoutRecyclerBottombarBindingImpl;
import com.coloros.timemanagement.databinding.LayoutUsageChartOverviewBindingImpl;
import com.coloros.timemanagement.databinding.LayoutUsageChartWithMarkBindingImpl;
import com.coloros.timemanagement.databinding.ListitemChartViewBindingImpl;
import com.coloros.timemanagement.databinding.ListitemLimitedAppBindingImpl;
import com.coloros.timemanagement.databinding.SearchResultPanelBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import r6.LayoutIds;

/**
 * Holds no instance state: every lookup reads the static tables, so any instance gives the same
 * answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
   // Maps a layout resource id to the internal binder index used in getDataBinder.
   private static final SparseIntArray layoutIds = new SparseIntArray(17);

   static {
      // Indexes run from 1 to 17 with no gaps. Index 0 is never used because SparseIntArray.get
      // returns 0 for a missing key, which getDataBinder reads as "not one of this module's
      // layouts". Each index must match a case label below.
      layoutIds.put(LayoutIds.activity_applimit, 1);
      layoutIds.put(LayoutIds.activity_phone_limit, 2);
      layoutIds.put(LayoutIds.activity_usage, 3);
      layoutIds.put(LayoutIds.activity_usage_list, 4);
      layoutIds.put(LayoutIds.fragment_phone_limit, 5);
      layoutIds.put(LayoutIds.fragment_usage_list, 6);
      layoutIds.put(LayoutIds.layout_disabled_time_edit_dialog, 7);
      layoutIds.put(LayoutIds.layout_phone_limit_footer, 8);
      layoutIds.put(LayoutIds.layout_phone_limit_item, 9);
      layoutIds.put(LayoutIds.layout_phone_limit_picker, 10);
      layoutIds.put(LayoutIds.layout_picker_bottombar, 11);
      layoutIds.put(LayoutIds.layout_recycler_bottombar, 12);
      layoutIds.put(LayoutIds.layout_usage_chart_overview, 13);
      layoutIds.put(LayoutIds.layout_usage_chart_with_mark, 14);
      layoutIds.put(LayoutIds.listitem_chart_view, 15);
      layoutIds.put(LayoutIds.listitem_limited_app, 16);
      layoutIds.put(LayoutIds.search_result_panel, 17);
   }

   /**
    * Each call returns a new list holding the data binding library's base adapters mapper followed
    * by three mappers from other modules; nothing here caches or deduplicates them.
    */
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<>(4);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
      result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
      result.add(new com.support.card.DataBinderMapperImpl());
      return result;
   }

   /**
    * Builds the binding for a single root view. For example, with layoutId set to
    * LayoutIds.activity_usage, layoutIds gives 3, the tag must equal "layout/activity_usage_0",
    * and an ActivityUsageBindingImpl wrapping view is returned. A null result means the layout id
    * belongs to none of the layouts listed here.
    */
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // Unknown ids come back as 0 from the sparse array, so they fall into the final else and
      // return null without touching the view.
      int localizedLayoutId = layoutIds.get(layoutId);
      if (localizedLayoutId > 0) {
         Object tag = view.getTag();
         // A known layout whose root has no tag cannot be checked, so this throws instead of
         // returning null.
         if (tag == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            switch(localizedLayoutId) {
            case 1:
               // The string constant is compared first, so a tag that is not a string simply fails
               // the match and reaches the throw below, with the tag's string form in the message.
               if ("layout/activity_applimit_0".equals(tag)) {
                  return new ActivityApplimitBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for activity_applimit is invalid. Received: " + tag);
            case 2:
               if ("layout/activity_phone_limit_0".equals(tag)) {
                  // Layout activity_phone_limit is served by ActivityDorreTraBindingImpl; cases 5,
                  // 8, 9 and 10 pair the other phone_limit layouts with the DorreTra binding
                  // classes in the same way.
                  return new ActivityDorreTraBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for activity_phone_limit is invalid. Received: " + tag);
            case 3:
               if ("layout/activity_usage_0".equals(tag)) {
                  return new ActivityUsageBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for activity_usage is invalid. Received: " + tag);
            case 4:
               if ("layout/activity_usage_list_0".equals(tag)) {
                  return new ActivityUsageListBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for activity_usage_list is invalid. Received: " + tag);
            case 5:
               if ("layout/fragment_phone_limit_0".equals(tag)) {
                  return new FragmentDorreTraBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_phone_limit is invalid. Received: " + tag);
            case 6:
               if ("layout/fragment_usage_list_0".equals(tag)) {
                  return new FragmentUsageListBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for fragment_usage_list is invalid. Received: " + tag);
            case 7:
               if ("layout/layout_disabled_time_edit_dialog_0".equals(tag)) {
                  return new LayoutDisabledTimeEditDialogBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_disabled_time_edit_dialog is invalid. Received: " + tag);
            case 8:
               if ("layout/layout_phone_limit_footer_0".equals(tag)) {
                  return new LayoutDorreTraFooterBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_phone_limit_footer is invalid. Received: " + tag);
            case 9:
               if ("layout/layout_phone_limit_item_0".equals(tag)) {
                  return new LayoutDorreTraItemBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_phone_limit_item is invalid. Received: " + tag);
            case 10:
               if ("layout/layout_phone_limit_picker_0".equals(tag)) {
                  return new LayoutDorreTraPickerBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_phone_limit_picker is invalid. Received: " + tag);
            case 11:
               if ("layout/layout_picker_bottombar_0".equals(tag)) {
                  return new LayoutPickerBottombarBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_picker_bottombar is invalid. Received: " + tag);
            case 12:
               if ("layout/layout_recycler_bottombar_0".equals(tag)) {
                  return new LayoutRecyclerBottombarBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_recycler_bottombar is invalid. Received: " + tag);
            case 13:
               if ("layout/layout_usage_chart_overview_0".equals(tag)) {
                  return new LayoutUsageChartOverviewBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_usage_chart_overview is invalid. Received: " + tag);
            case 14:
               if ("layout/layout_usage_chart_with_mark_0".equals(tag)) {
                  return new LayoutUsageChartWithMarkBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for layout_usage_chart_with_mark is invalid. Received: " + tag);
            case 15:
               if ("layout/listitem_chart_view_0".equals(tag)) {
                  return new ListitemChartViewBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for listitem_chart_view is invalid. Received: " + tag);
            case 16:
               if ("layout/listitem_limited_app_0".equals(tag)) {
                  return new ListitemLimitedAppBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for listitem_limited_app is invalid. Received: " + tag);
            case 17:
               if ("layout/search_result_panel_0".equals(tag)) {
                  return new SearchResultPanelBindingImpl(component, view);
               }

               throw new IllegalArgumentException("The tag for search_result_panel is invalid. Received: " + tag);
            // Only reached if layoutIds holds an index with no case here; the result is then null,
            // as for an unknown layout.
            default:
               return null;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Maps a root view tag such as "layout/search_result_panel_0" back to
    * LayoutIds.search_result_panel; a null or unrecognised tag gives 0.
    */
   public int getLayoutId(String tag) {
      if (tag == null) {
         return 0;
      } else {
         // The first call loads InnerLayoutIdLookup and fills its map; later calls reuse that map.
         Integer tmpVal = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
         return tmpVal == null ? 0 : tmpVal;
      }
   }

   /**
    * Variant taking an array of root views. It never builds a binding: it returns null for a null
    * or empty array and for any layout id, but first throws when the id is one of this mapper's
    * layouts and the first view has no tag.
    */
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      if (views != null && views.length != 0) {
         if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns the name registered for a binding variable id; for example, 4 gives "model". Ids
    * outside 0 to 4 give null from the sparse array.
    */
   public String convertBrIdToString(int localId) {
      return DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
   }

   /**
    * Holder class, so the variable-name table is built only when convertBrIdToString first runs.
    */
   private static class InnerBrLookup {
      static final SparseArray<String> sKeys;

      static {
         SparseArray<String> result = new SparseArray(5);
         sKeys = result;
         // Id 0 is paired with "_all", and ids 1 to 4 follow in alphabetical order of their names.
         result.put(0, "_all");
         sKeys.put(1, "editMode");
         sKeys.put(2, "fragment");
         sKeys.put(3, "isGuarded");
         sKeys.put(4, "model");
      }
   }

   /**
    * Holder for the tag-to-layout-id map read by getLayoutId. Its keys are exactly the tag strings
    * getDataBinder compares against, and each value is the layout id that layoutIds maps to the
    * same case.
    */
   private static class InnerLayoutIdLookup {
      static final HashMap<String, Integer> sKeys;

      static {
         HashMap<String, Integer> result = new HashMap(17);
         sKeys = result;
         result.put("layout/activity_applimit_0", LayoutIds.activity_applimit);
         sKeys.put("layout/activity_phone_limit_0", LayoutIds.activity_phone_limit);
         sKeys.put("layout/activity_usage_0", LayoutIds.activity_usage);
         sKeys.put("layout/activity_usage_list_0", LayoutIds.activity_usage_list);
         sKeys.put("layout/fragment_phone_limit_0", LayoutIds.fragment_phone_limit);
         sKeys.put("layout/fragment_usage_list_0", LayoutIds.fragment_usage_list);
         sKeys.put("layout/layout_disabled_time_edit_dialog_0", LayoutIds.layout_disabled_time_edit_dialog);
         sKeys.put("layout/layout_phone_limit_footer_0", LayoutIds.layout_phone_limit_footer);
         sKeys.put("layout/layout_phone_limit_item_0", LayoutIds.layout_phone_limit_item);
         sKeys.put("layout/layout_phone_limit_picker_0", LayoutIds.layout_phone_limit_picker);
         sKeys.put("layout/layout_picker_bottombar_0", LayoutIds.layout_picker_bottombar);
         sKeys.put("layout/layout_recycler_bottombar_0", LayoutIds.layout_recycler_bottombar);
         sKeys.put("layout/layout_usage_chart_overview_0", LayoutIds.layout_usage_chart_overview);
         sKeys.put("layout/layout_usage_chart_with_mark_0", LayoutIds.layout_usage_chart_with_mark);
         sKeys.put("layout/listitem_chart_view_0", LayoutIds.listitem_chart_view);
         sKeys.put("layout/listitem_limited_app_0", LayoutIds.listitem_limited_app);
         sKeys.put("layout/search_result_panel_0", LayoutIds.search_result_panel);
      }
   }
}
