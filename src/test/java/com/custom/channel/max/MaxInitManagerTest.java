/*
 * Checks the MaxInitManager singleton in three ways: SDK initialization is reported only once the
 * main looper runs and is answered at once afterwards, adUnitId and adAppKey are read from the
 * custom_ext JSON, and an ad's eCPM is its revenue times a thousand.
 */
package com.custom.channel.max;

import com.applovin.mediation.MaxAd;
import com.custom.channel.Calls;
import com.thinkup.core.api.MediationInitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaxInitManagerTest {
    private final MaxInitManager manager = MaxInitManager.getInstance();

    private static Map<String, Object> customExt(String value) {
        return Map.of("custom_ext", value);
    }

    @Test
    public void initsOnceThenAnswersAtOnce() {
        Calls calls = new Calls();
        Map<String, Object> extra = customExt("{\"adUnitId\":\"unit\",\"adAppKey\":\"key\"}");
        // The first call waits for the SDK's posted initialization, so onSuccess fires only after
        // the looper idles.
        manager.initSDK(RuntimeEnvironment.getApplication(), extra, calls.of(MediationInitCallback.class));
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertEquals(Arrays.asList("onSuccess"), calls.names);

        // Once initialized, the callback fires inside initSDK itself, with no idle.
        manager.initSDK(RuntimeEnvironment.getApplication(), extra, calls.of(MediationInitCallback.class));
        assertEquals(Arrays.asList("onSuccess", "onSuccess"), calls.names);
    }

    @Test
    public void readsCustomExtPlainOrQuotedAndGivesEmptyWithoutTheKeyOrForBadJson() {
        String json = "{\"adUnitId\":\"unit\",\"adAppKey\":\"key\"}";
        assertEquals("unit", manager.getMapAdUnitID(customExt(json)));
        assertEquals("key", manager.getMapAppKey(customExt(json)));
        // A JSON string wrapped in one more pair of double quotes is unwrapped and read the same
        // way.
        assertEquals("unit", manager.getMapAdUnitID(customExt("\"" + json + "\"")));
        assertEquals("key", manager.getMapAppKey(customExt("\"" + json + "\"")));
        // A missing key, or text that is not JSON, gives an empty string rather than null or an
        // exception.
        assertEquals("", manager.getMapAdUnitID(customExt("{\"adAppKey\":\"key\"}")));
        assertEquals("", manager.getMapAppKey(customExt("{\"adUnitId\":\"unit\"}")));
        assertEquals("", manager.getMapAdUnitID(customExt("not json")));
        assertEquals("", manager.getMapAppKey(customExt("not json")));
    }

    @Test
    public void ecpmIsRevenueTimesAThousandAndZeroWithoutAnAd() {
        // Revenue of 0.0025 times 1000 gives an eCPM of 2.5.
        assertEquals(2.5, manager.getMaxAdEcpm(new MaxAd("unit", 0.0025)), 1e-9);
        assertEquals(0, manager.getMaxAdEcpm(null), 0);
    }
}
