// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.platform.entagjp.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands links that are not for the web to the application that opens them.
 */
public class GaiaWebViewClient extends WebViewClient {

    private final Context context;

    public GaiaWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }
}
