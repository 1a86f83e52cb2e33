/*
 * Gson-mapped holder for a "clients" array of Clients and a secret key read from
 * "observerSecretKeyV2". toString reports only the list size.
 */
package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class ClientsWrapper {
    @SerializedName("clients")
    private ArrayList<Clients> mList;

    protected ClientsWrapper() {

    }

    public void setList(ArrayList<Clients> list) {
        this.mList = list;
    }

    public List<Clients> getList() {
        return mList;
    }

    public int getListSize() {
        // Returns -1 for a null list, which tells a missing list apart from an empty one, which
        // gives 0.
        return null != mList ? mList.size() : -1;
    }

    /**
     * observer's secret key
     */
    @SerializedName("observerSecretKeyV2")
    private String mObserverSecretKey;

    public void setObserverSecretKey(String observerSecretKey) {
        mObserverSecretKey = observerSecretKey;
    }

    public String getObserverSecretKey() {
        return mObserverSecretKey;
    }

    /**
     * for debug info
     *
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ClientsWrapper: {");
        // Prints the count, not the entries, e.g. "ClientsWrapper: {mList=3}" or "mList=-1" for a
        // null list.
        buffer.append("mList=").append(getListSize());
        buffer.append("}");
        return buffer.toString();
    }
}
