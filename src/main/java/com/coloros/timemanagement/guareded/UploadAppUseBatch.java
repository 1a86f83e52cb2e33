/*
 * Mutable group of hourly usage records with a type and size. The constructor starts the list
 * empty rather than null.
 */
package com.coloros.timemanagement.guareded;

import java.util.ArrayList;

public class UploadAppUseBatch {
    public int batchType;
    public int batchSize;
    public ArrayList<UploadAppHourUseInfo> appUseInfos;

    public UploadAppUseBatch() {
        appUseInfos = new ArrayList<>();
    }
}
