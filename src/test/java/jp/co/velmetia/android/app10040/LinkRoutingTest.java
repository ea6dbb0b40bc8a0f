/*
 * Feeds urls straight to the client GameWebViewer installs on its WebView and checks which of four
 * routes each one takes. Non-web schemes go to another app. Certain game and platform pages stay
 * in the WebView. Other pages on the two platform hosts open the main viewer as an ACTION_VIEW
 * intent. Anything else opens the sub viewer dialog. A true result means the WebView must not load
 * the url itself.
 */
package jp.co.velmetia.android.app10040;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Where GameWebViewer's client opens each link of the game, and the sub viewer showing the link.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {

    private GameWebViewer viewer;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void openViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebViewer.class)
                .putExtra("url", "http://game.localhost:8080/top");
        viewer = Robolectric.buildActivity(GameWebViewer.class, intent).setup().get();
        webView = viewer.findViewById(R.id.mygamewebview);
        // The client is read from the shadow after setup, so it is the one the viewer installed.
        client = shadowOf(webView).getWebViewClient();
    }

    private void assertViewed(String url) {
        // This consumes the next started activity; if nothing was started, the null intent makes
        // the check fail.
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void gaiasClientClaimsNonWebLinksFirst() {
        // A market url is not http or https, so it is claimed first and opened as ACTION_VIEW
        // without any dialog.
        String url = "market://details?id=jp.co.velmetia.android.app10040";
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        assertViewed(url);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void swfPurchaseAndGaiaGamePagesStayInTheWebView() {
        // These cover the swf host, the buy confirm and complete paths, and the game path on both
        // platform hosts. Each must return false, and the url doubles as the failure message.
        String[] urls = {
                "http://swf.localhost:8080/game.swf",
                "http://game.localhost:8080/buy/confirm?item=3",
                "http://game.localhost:8080/buy/complete",
                "http://entag.localhost:8080/game?app=10040",
                "http://logtomo.localhost:8080/game",
        };
        for (String url : urls) {
            assertFalse(url, client.shouldOverrideUrlLoading(webView, url));
        }
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void mainViewUrlsOpenInGaiasMainViewer() {
        // Other paths on those same two platform hosts are claimed and passed to the main viewer.
        String entag = "http://entag.localhost:8080/settle/pay";
        assertTrue(client.shouldOverrideUrlLoading(webView, entag));
        assertViewed(entag);
        String logtomo = "http://logtomo.localhost:8080/jso/auth";
        assertTrue(client.shouldOverrideUrlLoading(webView, logtomo));
        assertViewed(logtomo);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void otherLinksOpenInGaiasSubViewer() {
        // This url is an in-view path extended by /help, yet it goes to the sub viewer, so in-view
        // matching is stricter than a prefix of the path.
        String url = "http://game.localhost:8080/buy/confirm/help";
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        assertNull(shadowOf(viewer).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The sub viewer's dialog has the same layout as GaiaDialogViewer's, with the WebView at
        // child 1, and that WebView must have loaded the clicked url.
        assertEquals(url, shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
    }
}
