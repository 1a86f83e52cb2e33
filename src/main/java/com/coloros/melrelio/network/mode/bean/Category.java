package com.coloros.melrelio.network.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The content categories a client can share with a guardian (bit 1 app usage, bit 2 security events), as the server
 * answers a category query.
 */
public final class Category {

    @SerializedName("category")
    private int category;

    public int getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "Category: {category=" + category + "}";
    }
}
