/* Stand-in for the ad SDK's AdManager (full-screen ads); no ad is ever loaded here. */
package com.adsdk.sdk;

public class AdManager {

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
