// Stand-in for the crypto SDK (com.allawn.cryptography): a cached key, found by its id.
package com.allawn.cryptography.entity;

public class KeyEntity {
    private final String id;

    public KeyEntity(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
