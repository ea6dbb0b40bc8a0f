/*
 * Opens LoginActivity and dispatches one touch-down on its image at a chosen fraction of the
 * display height; only touches in a middle band start sign-in. Sign-in goes through
 * Gaia.platformLogin, and the code its listener gets decides the outcome. Success starts
 * GameWebViewer on the game top url and finishes. Code 11 only finishes. Code 1 shows an error
 * alert whose OK button finishes. ShadowGaiaLogin replaces platformLogin in the tests that need a
 * chosen code.
 */
package jp.co.velmetia.android.app10040;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tellelio.gaia.android.sdk.GaiaEventListener;
import com.tellelio.gaia.android.sdk.base.Gaia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login screen signs in through Gaia when its band is touched.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Answers platformLogin with the code a test sets. */
    @Implements(Gaia.class)
    public static class ShadowGaiaLogin {
        /**
         * The field is static because Robolectric creates the shadow instance itself; each test
         * must set it before touching.
         */
        static int code;

        @Implementation
        protected void platformLogin(Activity activity, GaiaEventListener listener) {
            // The listener is called at once with no extra params, so the outcome is in place as
            // soon as dispatchTouchEvent returns.
            listener.notify(code, null);
        }
    }

    private LoginActivity login;

    /** Touches the login image at that share of the display height. */
    private void touchAt(double heightShare) {
        // Each call builds a fresh activity, so two calls in one test check two separate screens,
        // and login refers to the last one.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int height = login.getResources().getDisplayMetrics().heightPixels;
        long now = SystemClock.uptimeMillis();
        // x is fixed at 10 and y is heightShare of the display height; on an 800-pixel-high
        // display, 0.5 gives y = 400.
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, (float) (height * heightShare), 0);
        login.findViewById(R.id.imageView1).dispatchTouchEvent(event);
    }

    @Test
    public void touchInBandSignsInAndOpensTheGame() {
        // Half the height falls inside the band, and without the shadow sign-in is expected to
        // succeed.
        touchAt(0.5);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(GameWebViewer.class.getName(), intent.getComponent().getClassName());
        assertEquals(login.getString(R.string.game_top_url), intent.getStringExtra("url"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void touchOutsideBandDoesNothing() {
        // 0.3 and 0.8 of the height both lie outside the band, so neither touch starts anything.
        touchAt(0.3);
        assertNull(shadowOf(login).getNextStartedActivity());
        touchAt(0.8);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    @Config(shadows = ShadowGaiaLogin.class)
    public void failedSignInShowsErrorWhoseOkCloses() {
        ShadowGaiaLogin.code = 1;
        touchAt(0.5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.error_title), shadowOf(dialog).getTitle().toString());
        assertEquals(login.getString(R.string.access_token_fail), shadowOf(dialog).getMessage().toString());
        // Showing the alert does not finish the activity; only its positive button does.
        assertFalse(login.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's dismissal and listener run through the main looper, so the looper is idled
        // before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ShadowGaiaLogin.class)
    public void cancelledSignInCloses() {
        ShadowGaiaLogin.code = 11;
        touchAt(0.5);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
