package com.inref;

import android.content.Context;

/**
 * Stand-in for the install-conversion tracking service, which can't be had here: it sends nothing.
 */
public class ConversionTracker {

    public ConversionTracker(Context context) {
    }

    public void track(String url) {
    }
}
