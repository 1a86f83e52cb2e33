// Stand-in for the health data engine SDK (com.heytap.databaseengine): the outcome of an
// authorization request: the scopes the user granted.
package com.heytap.databaseengine.apiv2.auth;

import java.util.ArrayList;
import java.util.List;

public class AuthResult {
    private final List<String> grantedScopes;

    public AuthResult(List<String> grantedScopes) {
        this.grantedScopes = new ArrayList<>(grantedScopes);
    }

    public List<String> getGrantedScopes() {
        return new ArrayList<>(grantedScopes);
    }

    /** 0 when any scope was granted, -1 when none was (the codes the permission check reports). */
    public int getAuthCode() {
        return grantedScopes.isEmpty() ? -1 : 0;
    }

    @Override
    public String toString() {
        return "AuthResult" + grantedScopes;
    }
}
