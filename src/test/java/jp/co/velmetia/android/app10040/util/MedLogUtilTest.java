/*
 * Logs one debug, one info and one error line through MedLogUtil, then reads the log Robolectric
 * captured under its tag. The test application is not debuggable, so only the info and error lines
 * are expected, in that order.
 */
package jp.co.velmetia.android.app10040.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Debug lines only in debug mode, info and error lines always, under one tag.
 */
@RunWith(RobolectricTestRunner.class)
public class MedLogUtilTest {

    @Test
    public void debugIsDroppedWhileNotDebuggableInfoAndErrorAreWritten() {
        MedLogUtil.d("debug line");
        MedLogUtil.i("info line");
        MedLogUtil.e("error line");

        // Only this tag's entries are counted, so lines logged under other tags do not change the
        // count of 2.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MedLogUtil.DEFULT_TAG);
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("info line", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("error line", logs.get(1).msg);
    }
}
