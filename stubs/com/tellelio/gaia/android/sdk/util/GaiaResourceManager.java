// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.sdk.util;

import android.content.Context;

import com.tellelio.gaia.android.sdk.base.GaiaFactory;

/**
 * Reads the Gaia settings, which are string resources of the application.
 */
public class GaiaResourceManager {

    private static final GaiaResourceManager instance = new GaiaResourceManager();

    Context context;

    public static GaiaResourceManager _getInstance() {
        return instance;
    }

    public void _setContext(Context context) {
        this.context = context;
    }

    /** The string resource of that name, null where there is none. */
    public String _getString(String name) {
        int id = GaiaFactory.getGaia().getResourceId(name, "string");
        return id == 0 ? null : context.getString(id);
    }
}
