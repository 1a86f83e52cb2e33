/*
 * Wraps a response that carries a list of guardian entries under "observers" together with a
 * secret-key string under "observerSecretKeyV2", both mapped by Gson.
 */
package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GuardiansWrapper {

    @SerializedName("observers")
    private ArrayList<Guardians> mList;
    @SerializedName("observerSecretKeyV2")
    private String mObserverSecretKey;

    protected GuardiansWrapper() {}

    public void setList(ArrayList<Guardians> list) {
        mList = list;
    }

    public void setObserverSecretKey(String observerSecretKey) {
        mObserverSecretKey = observerSecretKey;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this wrapper;
     * null when the key was absent.
     */
    public List<Guardians> getList() {
        return mList;
    }

    public String getObserverSecretKey() {
        return mObserverSecretKey;
    }

    /**
     * Returns -1 when the list is null, so callers can tell a missing list from an empty one,
     * which gives 0.
     */
    public int getListSize() {
        return mList != null ? mList.size() : -1;
    }

    @Override
    public String toString() {
        // Prints only the list size, leaving out the entries and the key.
        return "GuardiansWrapper: {"
                + "mList=" + getListSize()
                + "}";
    }
}
