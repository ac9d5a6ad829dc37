/* Stand-in for the ad SDK's Ad (an ad service that can't be reached here). */
package com.adsdk.sdk;

public interface Ad {
}
