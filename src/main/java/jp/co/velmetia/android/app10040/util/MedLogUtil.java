/*
 * Writes Android log messages under one combined tag; debug messages appear only when the SDK
 * reports debug mode, while info and error messages are always written.
 */
package jp.co.velmetia.android.app10040.util;

import android.util.Log;

import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaModeUtil;

public class MedLogUtil {

    /**
     * Shared by all three methods and built once when the class loads.
     */
    public static final String DEFULT_TAG = "Examplesoft" + "_" + GaiaLogUtil.DEFULT_TAG;

    public static void d(String p_msgStr) {
        if (GaiaModeUtil._isDebugMode()) {
            Log.d(DEFULT_TAG, p_msgStr);
        }
    }

    public static void i(String p_msgStr) {
        Log.i(DEFULT_TAG, p_msgStr);
    }

    public static void e(String msgStr) {
        Log.e(DEFULT_TAG, msgStr);
    }

}
