// Stand-in for the account verification SDK's (verifysystembasic) country-list row:
// a section header (its title) or a country.
package com.platform.usercenter.sdk.verifysystembasic.data;

public class CountryHeader extends Country {
    public String header;
    public boolean isHeader;

    public CountryHeader(String header, boolean isHeader, Country country) {
        super(country == null ? null : country.name, country == null ? null : country.language,
                country == null ? null : country.mobilePrefix);
        this.header = header;
        this.isHeader = isHeader;
    }

    @Override
    public String toString() {
        return isHeader ? "[" + header + "]" : super.toString();
    }
}
