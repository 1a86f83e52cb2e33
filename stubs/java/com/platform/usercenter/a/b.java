// Stand-in for the account platform library's build constants (compiled name com.platform.usercenter.a.b):
// a_4 marks an export (overseas) build of the library; this build is the domestic one.
package com.platform.usercenter.a;

public final class b {
    public static final boolean a_4 = false;

    private b() {
    }
}
