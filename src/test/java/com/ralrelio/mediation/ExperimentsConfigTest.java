/*
 * Checks that ExperimentsConfig getters return a value only when the stored JSON value has the
 * requested type. Otherwise they return null, as they also do for a missing key or a null JSON
 * object.
 */
package com.ralrelio.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperimentsConfigTest {

    @Test
    public void readsEachValueOnlyUnderItsOwnType() throws Exception {
        ExperimentsConfig config = new ExperimentsConfig(
                new JSONObject("{\"flag\":true,\"count\":3,\"name\":\"b\",\"text\":\"true\",\"big\":5000000000}"));

        assertEquals(Boolean.TRUE, config.getBoolean("flag"));
        assertEquals(Integer.valueOf(3), config.getInteger("count"));
        assertEquals("b", config.getString("name"));
        // The string "true" is not converted to a Boolean.
        assertNull(config.getBoolean("text"));
        // 5000000000 exceeds Integer.MAX_VALUE (2147483647), so null is returned instead of a
        // truncated int.
        assertNull(config.getInteger("big"));
        assertNull(config.getString("missing"));
        assertNull(new ExperimentsConfig(null).getString("name"));
    }
}
