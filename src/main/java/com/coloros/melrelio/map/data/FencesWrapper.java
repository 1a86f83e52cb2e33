/*
 * Gson target mapping the JSON "fenceList" array to FenceModifyOrInsertBean objects. getFenceCount
 * gives -1 for an absent list and 0 for an empty one, so the two stay distinguishable.
 */
package com.coloros.melrelio.map.data;

import com.coloros.melrelio.map.network.FenceModifyOrInsertBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FencesWrapper {
    @SerializedName("fenceList")
    private ArrayList<FenceModifyOrInsertBean> fenceList;

    @Override
    public String toString() {
        return "FencesWrapper: {mList=" + getFenceCount() + '}';
    }

    public ArrayList<FenceModifyOrInsertBean> getFenceList() {
        return fenceList;
    }

    public int getFenceCount() {
        return fenceList != null ? fenceList.size() : -1;
    }
}
