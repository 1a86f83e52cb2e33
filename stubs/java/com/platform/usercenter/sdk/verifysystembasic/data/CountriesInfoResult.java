// Stand-in for the account verification SDK (verifysystembasic) part missing from the tree: the server's country list, section key to a list of
// {countryCode, countryCallingCode, countryName} (as Gson parses it).
package com.platform.usercenter.sdk.verifysystembasic.data;

public class CountriesInfoResult {
    public Object countryList;
}
