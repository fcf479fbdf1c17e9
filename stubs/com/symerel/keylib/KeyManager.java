package com.symerel.keylib;

/** Stand-in for the maker's key/config service: user center on by default. */
public class KeyManager {
    private static final KeyManager INSTANCE = new KeyManager();
    private boolean userCenterEnabled = true;

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    public boolean isUserCenterEnabled() {
        return userCenterEnabled;
    }

    public void setUserCenterEnabled(boolean userCenterEnabled) {
        this.userCenterEnabled = userCenterEnabled;
    }
}
