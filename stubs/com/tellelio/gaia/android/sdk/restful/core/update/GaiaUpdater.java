// Stand-in for the Gaia SDK's update service, which can't be had: there is no update server,
// so the installed version stays.
package com.tellelio.gaia.android.sdk.restful.core.update;

import android.content.Context;
import android.util.Log;

import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

public class GaiaUpdater {

    public static void startUpdaterService(Context context) {
        Log.i(GaiaLogUtil.DEFULT_TAG, "No update server: " + context.getPackageName() + " stays as installed");
    }
}
