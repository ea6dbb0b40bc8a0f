// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.sdk.base;

import android.app.Application;

import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

/**
 * Sets the SDK up for the application's context.
 */
public class GaiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GaiaResourceManager._getInstance()._setContext(this);
        GaiaFactory.setUp(this);
    }
}
