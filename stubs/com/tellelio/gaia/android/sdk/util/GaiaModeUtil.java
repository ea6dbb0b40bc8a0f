// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.sdk.util;

import android.content.pm.ApplicationInfo;

public class GaiaModeUtil {

    /** Whether the application is debuggable. */
    public static boolean _isDebugMode() {
        ApplicationInfo info = GaiaResourceManager._getInstance().context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
