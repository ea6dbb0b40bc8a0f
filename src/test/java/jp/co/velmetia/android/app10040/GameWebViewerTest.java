/*
 * Exercises GameWebViewer as a launched activity. open() builds it from an intent carrying the
 * game url, and each test presses buttons, touches them, drives the options menu or presses back.
 * Results are read from the WebView's shadow, which records loads, reloads and go-back calls, or
 * from the next activity the viewer started. Footer buttons and reload act inside the same
 * WebView. The logo, my-page and top-menu actions start an ACTION_VIEW intent to a url read by
 * name through GaiaResourceManager.
 */
package jp.co.velmetia.android.app10040;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tellelio.gaia.android.sdk.util.GaiaResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

/**
 * The game viewer, its buttons, options menu and back key.
 */
@RunWith(RobolectricTestRunner.class)
public class GameWebViewerTest {

    private static final String START_URL = "http://game.localhost:8080/top";

    /**
     * Both are rebuilt by open() in every test; webView is the layout's game view.
     */
    private GameWebViewer viewer;
    private WebView webView;

    /** Opens the viewer as LoginActivity does. */
    private void open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebViewer.class);
        // A null url leaves the extra out entirely, which the viewer treats as nothing to show,
        // and it finishes.
        if (url != null) {
            intent.putExtra("url", url);
        }
        viewer = Robolectric.buildActivity(GameWebViewer.class, intent).setup().get();
        webView = viewer.findViewById(R.id.mygamewebview);
    }

    private static String gaiaSetting(String name) {
        // The expected urls for the header buttons and the top menu item are looked up by setting
        // name, so the tests do not fix their values.
        return GaiaResourceManager._getInstance()._getString(name);
    }

    private Uri nextViewedUri() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one. If
        // nothing was started it gives null, and this helper then fails.
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void loadsTheUrlWithJavaScriptAndGaiasUserAgent() {
        open(START_URL);
        assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // A fresh WebView on the same activity gives the platform's default agent. The viewer is
        // expected to append " GaiaSDK/" and the application id to it.
        String defaultAgent = new WebView(viewer).getSettings().getUserAgentString();
        assertEquals(defaultAgent + " GaiaSDK/" + viewer.getString(R.string.application_id),
                webView.getSettings().getUserAgentString());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void closesWithoutUrl() {
        open(null);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void footerButtonsLoadTheirPages() {
        open(START_URL);
        // These are parallel arrays: clicking buttons[i] must load the string resource urls[i],
        // for example btn_me loads footer_btn_url_me.
        int[] buttons = {R.id.btn_top, R.id.btn_me, R.id.btn_itembox, R.id.btn_gacha_ex, R.id.btn_menu};
        int[] urls = {R.string.footer_btn_url_top, R.string.footer_btn_url_me, R.string.footer_btn_url_itembox,
                R.string.footer_btn_url_gacha_ex, R.string.footer_btn_url_menu};
        for (int i = 0; i < buttons.length; i++) {
            viewer.findViewById(buttons[i]).performClick();
            assertEquals(viewer.getString(urls[i]), shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void headerButtonsOpenGaiasMainViewer() {
        open(START_URL);
        viewer.findViewById(R.id.btn_logo).performClick();
        assertEquals(gaiaSetting("gaia_top_url"), nextViewedUri().toString());
        viewer.findViewById(R.id.btn_mypage).performClick();
        assertEquals(gaiaSetting("gaia_mypage_url"), nextViewedUri().toString());
        // The header buttons leave the game page alone, so the WebView's last load is still the
        // start url.
        assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void touchShowsPressedImageAndReleaseTheNormalOne() {
        open(START_URL);
        View top = viewer.findViewById(R.id.btn_top);
        touch(top, MotionEvent.ACTION_DOWN);
        // The background is a BitmapDrawable, and its top-left pixel shows which image is set: one
        // ARGB value while pressed and another after release.
        assertEquals(0xFF0B3A78, backgroundColour(top));
        touch(top, MotionEvent.ACTION_UP);
        assertEquals(0xFF1E6FD9, backgroundColour(top));

        View logo = viewer.findViewById(R.id.btn_logo);
        touch(logo, MotionEvent.ACTION_DOWN);
        // The logo button's pressed image differs from the footer button's.
        assertEquals(0xFF6D1010, backgroundColour(logo));
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at (1,1), inside the button, with no meta state; down and up are sent as
        // separate events.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static int backgroundColour(View button) {
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void optionsMenuHasBackReloadAndTop() {
        open(START_URL);
        // The RoboMenu collects the items the viewer adds, in order (back, reload, top), each with
        // a title and a bitmap icon.
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        int[] labels = {R.string.menu_back, R.string.menu_refresh, R.string.menu_top};
        assertEquals(labels.length, menu.size());
        for (int i = 0; i < labels.length; i++) {
            MenuItem item = menu.getItem(i);
            assertEquals(viewer.getString(labels[i]), item.getTitle().toString());
            assertNotNull(((BitmapDrawable) item.getIcon()).getBitmap());
        }
        ShadowWebView web = shadowOf(webView);

        // Back with no history does nothing; after setCanGoBack(true) it calls goBack once, so the
        // count goes from 0 to 1.
        viewer.onOptionsItemSelected(menu.getItem(0));
        assertEquals(0, web.getGoBackInvocations());
        web.setCanGoBack(true);
        viewer.onOptionsItemSelected(menu.getItem(0));
        assertEquals(1, web.getGoBackInvocations());

        viewer.onOptionsItemSelected(menu.getItem(1));
        assertEquals(1, web.getReloadInvocations());

        // The top item starts the main viewer on the configured top url instead of loading it in
        // the WebView.
        viewer.onOptionsItemSelected(menu.getItem(2));
        assertEquals(gaiaSetting("gaia_top_url"), nextViewedUri().toString());
    }

    @Test
    public void backKeyStepsBackInHistoryElseCloses() {
        open(START_URL);
        ShadowWebView web = shadowOf(webView);
        web.setCanGoBack(true);
        pressBack();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(viewer.isFinishing());

        // Without history, back finishes the activity instead; goBack is not called again, so the
        // count stays at 1.
        web.setCanGoBack(false);
        pressBack();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(viewer.isFinishing());
    }

    private void pressBack() {
        // Both halves of the key press are sent, as a real press would deliver them.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
