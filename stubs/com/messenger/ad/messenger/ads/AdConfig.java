/*
 * Stand-in for the ad service's configuration: the ad service is not rebuilt.
 */
package com.messenger.ad.messenger.ads;

public class AdConfig {
    /**
     * The banner interval in seconds.
     */
    public static String getAdInterval() {
        return "30";
    }
}
