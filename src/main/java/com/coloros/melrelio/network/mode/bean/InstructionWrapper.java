/*
 * Holds the list of Instructions that Gson reads from the "instructions" JSON key of a response.
 */
package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class InstructionWrapper {

    @SerializedName("instructions")
    private ArrayList<Instructions> mList;

    protected InstructionWrapper() {
    }

    public void setList(ArrayList<Instructions> list) {
        mList = list;
    }

    /**
     * Returns the stored list, not a copy; null if the key was absent or setList was never called.
     */
    public List<Instructions> getList() {
        return mList;
    }
}
