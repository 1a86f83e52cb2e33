/*
 * Gson target that maps the JSON "fenceList" array to FenceInfoBean objects. getFenceCount returns
 * -1 when the list is absent, so a missing list stays distinct from an empty one, which counts 0.
 */
package com.coloros.melrelio.map.data;

import com.coloros.melrelio.map.network.FenceInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class FencesInfoWrapper {
    @SerializedName("fenceList")
    private ArrayList<FenceInfoBean> fenceList;

    protected FencesInfoWrapper() {
    }

    @Override
    public String toString() {
        return "FencesInfoWrapper: {mList=" + getFenceCount() + '}';
    }

    public ArrayList<FenceInfoBean> getFenceList() {
        return fenceList;
    }

    public int getFenceCount() {
        return (fenceList != null) ? fenceList.size() : -1;
    }
}
