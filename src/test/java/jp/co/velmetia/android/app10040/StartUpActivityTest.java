/*
 * Follows the launch chain. StartUpActivity starts MediaincruiseActivity and finishes, and that
 * activity in turn starts LoginActivity and finishes, each after a wait on its own thread. The
 * test also checks that the running application is GameMainApplication.
 */
package jp.co.velmetia.android.app10040;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's splash, then the MEDIA INCRUISE splash, then the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void splashScreensLeadToLogin() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameMainApplication);

        Activity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Intent next = awaitStarted(startUp);
        assertEquals(MediaincruiseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startUp.isFinishing());

        // The intent sent by the first splash is reused to build the second, as the system would
        // deliver it.
        Activity mediaincruise = Robolectric.buildActivity(MediaincruiseActivity.class, next).setup().get();
        Intent login = awaitStarted(mediaincruise);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(mediaincruise.isFinishing());
    }

    /** The splash threads start the next screen after their wait. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds in all, until the splash finishes. If it
        // never does, the returned intent may be null and the caller's getComponent call fails.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
