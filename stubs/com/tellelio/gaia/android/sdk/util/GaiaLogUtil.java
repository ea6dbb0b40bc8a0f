// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.sdk.util;

import android.util.Log;

public class GaiaLogUtil {

    public static final String DEFULT_TAG = "Gaia";

    public static void e(String msg) {
        e(DEFULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
