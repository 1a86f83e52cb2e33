// Stand-in for the account verification SDK's (verifysystembasic) country groups: the
// sorted country list rows and where each section starts.
package com.platform.usercenter.sdk.verifysystembasic.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountryGroup {
    public LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
    public ArrayList<CountryHeader> countries = new ArrayList<>();
}
