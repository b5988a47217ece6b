/*
 * Checks how TUAdInfoConverter writes a TUAdInfo as JSON in its short, full, detailed and
 * formatted forms. It also checks how each form treats null input, null map values and a getter
 * that throws.
 */
package com.custom.channel.tools;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.thinkup.core.api.TUAdInfo;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class TUAdInfoConverterTest {
    private static final TUAdInfo AD = new TUAdInfo("placement-1", "Banner", null) {
        @Override
        public Map<String, Object> getExtInfoMap() {
            Map<String, Object> map = new HashMap<>();
            // A null value lets the last test tell toJsonDetailed, which keeps the key, from
            // toJsonFormatted, which drops it.
            map.put("kept", null);
            map.put("count", 3);
            // A nested map is not expanded but written as its toString text, {a=1}.
            map.put("nested", new HashMap<>(Map.of("a", 1)));
            return map;
        }
    };

    private static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void toJsonSafeGivesEmptyForNullTheShortFormOrTheFullOne() {
        assertEquals("", TUAdInfoConverter.toJsonSafe(null));

        JsonObject simple = parse(TUAdInfoConverter.toJsonSafe(AD));
        assertEquals("placement-1", simple.get("placementId").getAsString());
        // The short form adds a timestamp and leaves out the format.
        assertTrue(simple.has("timestamp"));
        assertFalse(simple.has("format"));

        // Passing false gives the full form on one line, with the null showId left out.
        String full = TUAdInfoConverter.toJsonSafe(AD, false);
        assertFalse(full.contains("\n"));
        JsonObject json = parse(full);
        assertEquals("Banner", json.get("format").getAsString());
        assertFalse(json.has("showId"));
        assertEquals(3, json.getAsJsonObject("extInfoMap").get("count").getAsInt());
        assertEquals("{a=1}", json.getAsJsonObject("extInfoMap").get("nested").getAsString());
    }

    @Test
    public void aThrowingGetterGivesEmptyFromToJsonSafeAndAnErrorEntryFromTheFullForm() {
        TUAdInfo broken = new TUAdInfo("placement-2", "Banner", null) {
            @Override
            public String getNetworkName() {
                // With one getter throwing, toJsonSimple lets the exception out, toJsonSafe
                // answers an empty string, and toJsonDetailed records the message beside the
                // fields it could still read.
                throw new IllegalStateException("broken");
            }
        };

        assertThrows(IllegalStateException.class, () -> TUAdInfoConverter.toJsonSimple(broken));
        assertEquals("", TUAdInfoConverter.toJsonSafe(broken));
        JsonObject json = parse(TUAdInfoConverter.toJsonDetailed(broken));
        assertEquals("broken", json.get("conversionError").getAsString());
        assertEquals("placement-2", json.get("placementId").getAsString());
    }

    @Test
    public void toJsonDetailedKeepsNullMapValuesWhereToJsonFormattedDropsThem() {
        assertTrue(parse(TUAdInfoConverter.toJsonDetailed(AD)).getAsJsonObject("extInfoMap").has("kept"));
        assertFalse(parse(TUAdInfoConverter.toJsonFormatted(AD)).getAsJsonObject("extInfoMap").has("kept"));
    }
}
