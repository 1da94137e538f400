package com.raccoon;

/**
 * Stand-in for the ad service, which can't be had here: showing an ad shows nothing.
 */
public class AdHelper {

    public static void showAd() {
    }
}
