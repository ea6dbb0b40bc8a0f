// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.sdk.base;

import android.content.Context;

/**
 * Holds the one Gaia of the application.
 */
public final class GaiaFactory {

    private static Gaia gaia;

    private GaiaFactory() {
    }

    static void setUp(Context context) {
        gaia = new Gaia(context);
    }

    public static Gaia getGaia() {
        return gaia;
    }
}
