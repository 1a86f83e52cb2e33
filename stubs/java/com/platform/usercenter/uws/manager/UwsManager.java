// Stand-in for the account platform web bridge library (uws): holds the domain score manager.
package com.platform.usercenter.uws.manager;

public final class UwsManager {
    private static final UwsManager INSTANCE = new UwsManager();

    public final UwsScoreManager scoreManager = new UwsScoreManager();

    private UwsManager() {
    }

    public static UwsManager getInstance() {
        return INSTANCE;
    }

    public UwsScoreManager getScoreManager() {
        return scoreManager;
    }
}
