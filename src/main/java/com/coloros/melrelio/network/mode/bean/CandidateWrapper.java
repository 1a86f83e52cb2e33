/*
 * Gson-mapped holder for a "candidates" array of Candidates and a secret key string read from the
 * "observerSecretKeyV2" key.
 */
package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Candidate Wrapper
 */
public final class CandidateWrapper {
    @SerializedName("candidates")
    private ArrayList<Candidates> mList;

    @SerializedName("observerSecretKeyV2")
    private String mObserverSecretKey;

    /**
     * Protected, so code outside the package and its subclasses cannot construct it; Gson can
     * still create it by reflection.
     */
    protected CandidateWrapper() {

    }

    public void setList(ArrayList<Candidates> list) {
        this.mList = list;
    }

    public void setObserverSecretKey(String mObserverSecretKey) {
        this.mObserverSecretKey = mObserverSecretKey;
    }

    /**
     * Null when the JSON had no "candidates" key and setList was never called.
     */
    public List<Candidates> getList() {
        return mList;
    }

    public String getObserverSecretKey() {
        return mObserverSecretKey;
    }

}
