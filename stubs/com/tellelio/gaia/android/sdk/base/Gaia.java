// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
// The platform's sign-in service is not rebuilt: platformLogin signs the player in at once.
package com.tellelio.gaia.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellelio.gaia.R;
import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.util.GaiaDialogViewer;

/**
 * The platform's entry point: user agent, resources, viewers and sign-in.
 */
public class Gaia {

    /** Sign-in result: the player is signed in. */
    private static final int LOGIN_SUCCESS = 2;

    private final Context context;
    private String userAgent;

    Gaia(Context context) {
        this.context = context;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The agent last set, with the SDK's token and the application's id. */
    public String getUserAgent() {
        return userAgent + " GaiaSDK/" + context.getString(R.string.application_id);
    }

    /** The application's resource of that name and type, 0 where there is none. */
    public int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The main viewer. */
    public void startWebViewer(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The sub viewer. */
    public void startSubWebViewer(Activity activity, String url) {
        new GaiaDialogViewer(activity).loadUrl(url);
    }

    public void platformLogin(Activity activity, GaiaEventListener listener) {
        listener.notify(LOGIN_SUCCESS, null);
    }
}
