// Stand-in for the account verification SDK's (verifysystembasic) country list as
// the server answers it: section key to a list of {countryCode, countryCallingCode, countryName} (as Gson parses
// it).
package com.platform.usercenter.sdk.verifysystembasic.data;

public class CountriesInfoResult {
    public Object countryList;
}
