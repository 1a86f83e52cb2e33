// Stand-in for the account platform web-bridge library's (uws core) link check request: the target
// app's package and the title and text to show when it has to be turned on (null for the defaults).
package com.platform.usercenter.uws.core.link_check;

public class LinkCheckParam {
    public String pkgName;
    public String title;
    public String content;
}
