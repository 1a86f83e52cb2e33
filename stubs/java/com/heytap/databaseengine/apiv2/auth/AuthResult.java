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

    @Override
    public String toString() {
        return "AuthResult" + grantedScopes;
    }
}
