// Stand-in for the ad SDK's AdConfig: the ad service is not rebuilt here.
package com.molixbai.bluesy.control.ad;

public class AdConfig {
    /**
     * Seconds between two native ad loads.
     */
    public static String getAdInterval() {
        return "30";
    }
}
