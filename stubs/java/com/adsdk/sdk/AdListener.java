/* Stand-in for the ad SDK's AdListener: what a banner tells its screen. */
package com.adsdk.sdk;

public interface AdListener {

    void adClicked();

    void adClosed(Ad ad, boolean completed);

    void adLoadSucceeded(Ad ad);

    void adShown(Ad ad, boolean succeeded);

    void noAdFound();
}
