/*
 * Reads the display height, in pixels, from the resources of the given context.
 */
package com.pelrenor.common.utils;

import android.content.Context;

public class Utils {

    /** The screen height in pixels. */
    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
