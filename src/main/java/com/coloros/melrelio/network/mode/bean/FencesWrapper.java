/*
 * Gson-mapped holder for a "fences" array of Fences entries; toString reports only the list size.
 */
package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class FencesWrapper {
    @SerializedName("fences")
    private ArrayList<Fences> mList;

    /**
     * Protected, so code outside the package and its subclasses cannot construct it; Gson can
     * still create it by reflection.
     */
    protected FencesWrapper() {

    }

    public void setList(ArrayList<Fences> list) {
        this.mList = list;
    }

    public List<Fences> getList() {
        return mList;
    }

    public int getListSize() {
        // Returns -1 when the list is null and 0 when it is present but empty.
        return null != mList ? mList.size() : -1;
    }

    /**
     * for debug info
     *
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("FencesWrapper: {");
        buffer.append("mList=").append(getListSize());
        buffer.append("}");
        return buffer.toString();
    }
}
