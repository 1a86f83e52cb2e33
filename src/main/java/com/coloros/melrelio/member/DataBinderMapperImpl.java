/*
 * Resolves data binding objects for this module's layouts and translates between layout tags,
 * layout ids and binding variable names. A layout id is first turned into a dense index from 1 to
 * 19. The root view's tag is then matched against the expected "layout/<name>_0" string before the
 * matching binding class is built. Layouts it does not know yield null, and collectDependencies
 * names the mappers of other packages that hold further layouts. Three tables must stay in step
 * whenever a layout is added or removed: the index map, the switch tag strings and the tag-to-id
 * map.
 */
package com.coloros.melrelio.member;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.databinding.FragmentMemberDetailBindingImpl;
import com.coloros.melrelio.member.databinding.InfoErrorTipsCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailAppUsageCardContentBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailAppUsageCardViewStubBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailCommonCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailHideAllDataCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailHideAllDataCardStubBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailInfoCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailInfoCardViewBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailLocationCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailLocationCardContentBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailLocationCardViewStubBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailNetworkCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailNetworkCardViewStubBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailPermissionCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailPermissionCardViewStubBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailSecurityCardBindingImpl;
import com.coloros.melrelio.member.databinding.MemberDetailSecurityCardViewStubBindingImpl;
import com.coloros.melrelio.member.databinding.SelectMemberItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to its case index in the switch statements below. Indices start
     * at 1 because SparseIntArray.get returns 0 for a missing key, so a result of 0 means the id
     * is not one of this module's layouts.
     */
    private static final SparseIntArray brIdToLayoutIndex;

    static {
        // The initial capacity equals the 19 entries put below, so the array does not need to grow
        // while the table is filled.
        brIdToLayoutIndex = new SparseIntArray(19);
        // Indices follow the alphabetical order of the layout names, and each must match the case
        // label that builds that layout's binding and the tag string checked there.
        brIdToLayoutIndex.put(LayoutIds.fragment_member_detail, 1);
        brIdToLayoutIndex.put(LayoutIds.info_error_tips_card, 2);
        brIdToLayoutIndex.put(LayoutIds.member_detail_app_usage_card_content, 3);
        brIdToLayoutIndex.put(LayoutIds.member_detail_app_usage_card_view_stub, 4);
        brIdToLayoutIndex.put(LayoutIds.member_detail_common_card, 5);
        brIdToLayoutIndex.put(LayoutIds.member_detail_hide_all_data_card, 6);
        brIdToLayoutIndex.put(LayoutIds.member_detail_hide_all_data_card_stub, 7);
        brIdToLayoutIndex.put(LayoutIds.member_detail_info_card, 8);
        brIdToLayoutIndex.put(LayoutIds.member_detail_info_card_view, 9);
        brIdToLayoutIndex.put(LayoutIds.member_detail_location_card, 10);
        brIdToLayoutIndex.put(LayoutIds.member_detail_location_card_content, 11);
        brIdToLayoutIndex.put(LayoutIds.member_detail_location_card_view_stub, 12);
        brIdToLayoutIndex.put(LayoutIds.member_detail_network_card, 13);
        brIdToLayoutIndex.put(LayoutIds.member_detail_network_card_view_stub, 14);
        brIdToLayoutIndex.put(LayoutIds.member_detail_permission_card, 15);
        brIdToLayoutIndex.put(LayoutIds.member_detail_permission_card_view_stub, 16);
        brIdToLayoutIndex.put(LayoutIds.member_detail_security_card, 17);
        brIdToLayoutIndex.put(LayoutIds.member_detail_security_card_view_stub, 18);
        brIdToLayoutIndex.put(LayoutIds.select_member_item, 19);
    }

    /**
     * Builds a fresh list on each call holding the 13 mappers this one depends on. The capacity
     * passed to ArrayList equals that count, so adding a dependency means raising it or accepting
     * one resize.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.coloros.melrelio.account.DataBinderMapperImpl());
        result.add(new com.coloros.melrelio.album.DataBinderMapperImpl());
        result.add(new com.coloros.melrelio.common.DataBinderMapperImpl());
        result.add(new com.coloros.melrelio.health.DataBinderMapperImpl());
        result.add(new com.coloros.melrelio.leavemessage.DataBinderMapperImpl());
        result.add(new com.coloros.melrelio.map.DataBinderMapperImpl());
        result.add(new com.coloros.sharescreen.common.DataBinderMapperImpl());
        result.add(new com.coloros.sharescreen.connecting.DataBinderMapperImpl());
        result.add(new com.coloros.sharescreen.sharing.DataBinderMapperImpl());
        result.add(new com.coloros.timemanagement.DataBinderMapperImpl());
        result.add(new com.support.card.DataBinderMapperImpl());
        result.add(new com.support.emptyview.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for one inflated root view. Example: an id of
     * LayoutIds.member_detail_info_card gives index 8, so the tag must equal
     * "layout/member_detail_info_card_0" and a MemberDetailInfoCardBindingImpl is returned. An id
     * missing from the table gives index 0, and the method returns null without reading the tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int localizedLayoutId) {
        int localizedLayoutIndex = brIdToLayoutIndex.get(localizedLayoutId);
        if(localizedLayoutIndex > 0) {
            // For a layout this module knows, an untagged root is an error rather than a miss, so
            // it throws instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag. Any other tag on a known layout throws
            // IllegalArgumentException naming the layout and the tag received.
            switch(localizedLayoutIndex) {
                case  1: {
                    if ("layout/fragment_member_detail_0".equals(tag)) {
                        return new FragmentMemberDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_member_detail is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/info_error_tips_card_0".equals(tag)) {
                        return new InfoErrorTipsCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for info_error_tips_card is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/member_detail_app_usage_card_content_0".equals(tag)) {
                        return new MemberDetailAppUsageCardContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_app_usage_card_content is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/member_detail_app_usage_card_view_stub_0".equals(tag)) {
                        return new MemberDetailAppUsageCardViewStubBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_app_usage_card_view_stub is invalid. Received: " + tag);
                }
                // The binding classes for indices 5, 10 and 17 take an array of root views, so
                // here the single view is wrapped in a one-element array. These same three are the
                // only layouts the array overload below handles.
                case  5: {
                    if ("layout/member_detail_common_card_0".equals(tag)) {
                        return new MemberDetailCommonCardBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for member_detail_common_card is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/member_detail_hide_all_data_card_0".equals(tag)) {
                        return new MemberDetailHideAllDataCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_hide_all_data_card is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/member_detail_hide_all_data_card_stub_0".equals(tag)) {
                        return new MemberDetailHideAllDataCardStubBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_hide_all_data_card_stub is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/member_detail_info_card_0".equals(tag)) {
                        return new MemberDetailInfoCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_info_card is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/member_detail_info_card_view_0".equals(tag)) {
                        return new MemberDetailInfoCardViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_info_card_view is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/member_detail_location_card_0".equals(tag)) {
                        return new MemberDetailLocationCardBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for member_detail_location_card is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/member_detail_location_card_content_0".equals(tag)) {
                        return new MemberDetailLocationCardContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_location_card_content is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/member_detail_location_card_view_stub_0".equals(tag)) {
                        return new MemberDetailLocationCardViewStubBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_location_card_view_stub is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/member_detail_network_card_0".equals(tag)) {
                        return new MemberDetailNetworkCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_network_card is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/member_detail_network_card_view_stub_0".equals(tag)) {
                        return new MemberDetailNetworkCardViewStubBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_network_card_view_stub is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/member_detail_permission_card_0".equals(tag)) {
                        return new MemberDetailPermissionCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_permission_card is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/member_detail_permission_card_view_stub_0".equals(tag)) {
                        return new MemberDetailPermissionCardViewStubBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_permission_card_view_stub is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/member_detail_security_card_0".equals(tag)) {
                        return new MemberDetailSecurityCardBindingImpl(component, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for member_detail_security_card is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/member_detail_security_card_view_stub_0".equals(tag)) {
                        return new MemberDetailSecurityCardViewStubBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_security_card_view_stub is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/select_member_item_0".equals(tag)) {
                        return new SelectMemberItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for select_member_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the id maps to no index here, since every index from 1 to 19 either
        // returns a binding or throws.
        return null;
    }

    /**
     * Reverse lookup from a root view's tag to its layout id; for example,
     * "layout/select_member_item_0" gives LayoutIds.select_member_item. A null tag or an unlisted
     * one returns 0, the same value the index table uses for an unknown layout.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is read through the nested holder class, so its table is built on first use
        // rather than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check guards the unboxing, since HashMap.get returns null for an absent key.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Builds a binding whose layout has several root views, reading the tag only from the first
     * view. A null or empty array returns null before any lookup.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // Holds the same 1-to-19 index as in the single-view overload, with 0 meaning the layout
        // is not this module's.
        int localizedLayoutId = brIdToLayoutIndex.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag check runs before the switch, so an untagged first view throws even for a
            // known layout that has no case here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only indices 5, 10 and 17 have cases, so any other known index falls out of the
            // switch and null is returned. For example, index 8 with a correctly tagged view still
            // yields null here.
            switch(localizedLayoutId) {
                case  5: {
                    if ("layout/member_detail_common_card_0".equals(tag)) {
                        return new MemberDetailCommonCardBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_common_card is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/member_detail_location_card_0".equals(tag)) {
                        return new MemberDetailLocationCardBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_location_card is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/member_detail_security_card_0".equals(tag)) {
                        return new MemberDetailSecurityCardBindingImpl(component, views);
                    }
                    throw new IllegalArgumentException("The tag for member_detail_security_card is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns the binding variable name for an id from 0 to 9; for example, 9 gives "viewModel".
     * SparseArray.get yields null for any other id, and that null is passed straight back.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Holder for the variable-id table. As a nested static class, its static block runs only when
     * convertBrIdToString first reads sKeys.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(10);

        static {
            // Id 0 maps to "_all", and ids 1 to 9 follow the variable names in alphabetical order.
            sKeys.put(0, "_all");
            sKeys.put(1, "contacts");
            sKeys.put(2, "editMode");
            sKeys.put(3, "fragment");
            sKeys.put(4, "isGuarded");
            sKeys.put(5, "mixFenceData");
            sKeys.put(6, "model");
            sKeys.put(7, "noteInfoVO");
            sKeys.put(8, "selectMemberItem");
            sKeys.put(9, "viewModel");
        }
    }

    /**
     * Holder for the tag-to-layout-id table, filled on first access from getLayoutId. It covers
     * the same 19 layouts as brIdToLayoutIndex.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

        static {
            // Each key is the exact tag string that the matching switch case compares against.
            // Renaming a layout therefore means changing the key, the case string and the index
            // entry together.
            sKeys.put("layout/fragment_member_detail_0", LayoutIds.fragment_member_detail);
            sKeys.put("layout/info_error_tips_card_0", LayoutIds.info_error_tips_card);
            sKeys.put("layout/member_detail_app_usage_card_content_0", LayoutIds.member_detail_app_usage_card_content);
            sKeys.put("layout/member_detail_app_usage_card_view_stub_0", LayoutIds.member_detail_app_usage_card_view_stub);
            sKeys.put("layout/member_detail_common_card_0", LayoutIds.member_detail_common_card);
            sKeys.put("layout/member_detail_hide_all_data_card_0", LayoutIds.member_detail_hide_all_data_card);
            sKeys.put("layout/member_detail_hide_all_data_card_stub_0", LayoutIds.member_detail_hide_all_data_card_stub);
            sKeys.put("layout/member_detail_info_card_0", LayoutIds.member_detail_info_card);
            sKeys.put("layout/member_detail_info_card_view_0", LayoutIds.member_detail_info_card_view);
            sKeys.put("layout/member_detail_location_card_0", LayoutIds.member_detail_location_card);
            sKeys.put("layout/member_detail_location_card_content_0", LayoutIds.member_detail_location_card_content);
            sKeys.put("layout/member_detail_location_card_view_stub_0", LayoutIds.member_detail_location_card_view_stub);
            sKeys.put("layout/member_detail_network_card_0", LayoutIds.member_detail_network_card);
            sKeys.put("layout/member_detail_network_card_view_stub_0", LayoutIds.member_detail_network_card_view_stub);
            sKeys.put("layout/member_detail_permission_card_0", LayoutIds.member_detail_permission_card);
            sKeys.put("layout/member_detail_permission_card_view_stub_0", LayoutIds.member_detail_permission_card_view_stub);
            sKeys.put("layout/member_detail_security_card_0", LayoutIds.member_detail_security_card);
            sKeys.put("layout/member_detail_security_card_view_stub_0", LayoutIds.member_detail_security_card_view_stub);
            sKeys.put("layout/select_member_item_0", LayoutIds.select_member_item);
        }
    }
}
