package com.raccoon;

/**
 * Stand-in for the ad service's application state: its pending message, null unless set.
 */
public class RaccoonApp {

    public static String errorMessage;
}
