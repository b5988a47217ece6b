/*
 * Checks that TMsgTools logs nothing while debug is off, and once it is on logs under "ttopon-"
 * plus the given key, or "ttopon-" alone when no key is passed.
 */
package com.custom.channel.tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TMsgToolsTest {
    @After
    public void tearDown() {
        // Debug is static, so it is switched off again for later tests.
        TMsgTools.setDebug(false);
    }

    @Test
    public void dropsEverythingUntilDebugIsOnThenTagsWithTheKey() {
        TMsgTools.e("Max RV", "dropped");
        TMsgTools.d("dropped");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.tag.startsWith("ttopon")));

        TMsgTools.setDebug(true);
        TMsgTools.w("Max RV", "kept");
        TMsgTools.i("kept too");

        assertEquals("kept", ShadowLog.getLogsForTag("ttopon-Max RV").get(0).msg);
        assertEquals("kept too", ShadowLog.getLogsForTag("ttopon-").get(0).msg);
    }
}
