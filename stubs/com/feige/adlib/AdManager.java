/*
 * Imitates the ad SDK with one shared instance; showUnlockAd runs onAdShown, onUnlocked and
 * onAdClosed at once, in that order.
 */
package com.feige.adlib;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the ad SDK: unlock ads unlock at once; interstitials only log. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public interface OnAdListener {
        void onUnlocked();

        void onAdShown();

        void onAdClosed();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showUnlockAd(Activity activity, String slotId, String lockKey, boolean flagA, boolean flagB, OnAdListener listener) {
        listener.onAdShown();
        listener.onUnlocked();
        listener.onAdClosed();
    }

    public void showInterstitialAd(Activity activity, String slotId, int seconds) {
        Log.i("AdManager", "interstitial " + slotId);
    }
}
