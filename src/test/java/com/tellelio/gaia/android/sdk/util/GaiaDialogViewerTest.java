/*
 * Drives GaiaDialogViewer inside a bare activity and records every event code it reports. Each
 * test then acts on the dialog's root layout, whose first child is the close button and whose
 * second is the WebView. The tests cover closing by button or cancel, the progress dialog shown
 * around a page load, and handing mailto and tel links to other apps.
 */
package com.tellelio.gaia.android.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog viewer that Gaia opens as its sub viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class GaiaDialogViewerTest {

    private static final String URL = "http://entag.localhost:8080/help";

    private Activity activity;
    private GaiaDialogViewer viewer;
    private Dialog dialog;
    private ViewGroup layout;
    /**
     * Holds event codes in the order the listener got them; JUnit makes a new instance per test,
     * so each test starts empty.
     */
    private final List<Integer> codes = new ArrayList<Integer>();

    @Before
    public void show() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        viewer = new GaiaDialogViewer(activity);
        viewer.setEventListener((code, extraParams) -> codes.add(code));
        viewer.loadUrl(URL);
        // loadUrl is what shows the dialog, so the latest dialog here is the viewer's own; it has
        // to be read before any test opens the progress dialog.
        dialog = ShadowDialog.getLatestDialog();
        // The content frame's first child is the viewer's root layout, and the tests rely on its
        // child order: 0 is the close button, 1 is the WebView.
        layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(dialog.isShowing());
    }

    private WebView webView() {
        return (WebView) layout.getChildAt(1);
    }

    @Test
    public void closeButtonDismissesAndNotifies11() {
        layout.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(11), codes);
    }

    @Test
    public void cancelDismissesAndNotifies11() {
        dialog.cancel();
        // cancel() delivers its cancel and dismiss messages through the main looper, so the looper
        // must be idled before the dismissal and code 11 can be seen.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(11), codes);
    }

    @Test
    public void progressShowsWhileAPageLoads() {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, URL, null);
        // Starting a page opens a second dialog, so the latest dialog is now the progress one, not
        // the viewer.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(webView, URL);
        assertFalse(progress.isShowing());
        // After the load finishes, getLoadUrl still gives the url passed to loadUrl.
        assertEquals(URL, viewer.getLoadUrl());
    }

    @Test
    public void mailAndTelLinksGoToTheirApps() {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A mailto link becomes an ACTION_SEND intent: the address fills the EMAIL array, and the
        // subject and body query parameters become SUBJECT and TEXT.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@localhost?subject=Help&body=Hello"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));

        // A tel link is passed on unchanged as the data of an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0120000000"));
        Intent tel = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:0120000000", tel.getDataString());

        // An ordinary http url returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, URL));
    }
}
