/*
 * Checks that JsonUtils.toBundle keeps each JSON value's kind in the Bundle: strings, ints, longs,
 * doubles and booleans stay typed, while a nested object is stored as its JSON text.
 */
package com.mg.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    @Test
    public void fieldsKeepTheirKinds() {
        Bundle bundle = JsonUtils.toBundle("{\"s\":\"v\",\"i\":3,\"l\":12345678901,\"d\":1.5,\"b\":true,\"o\":{\"x\":1}}");
        assertEquals("v", bundle.getString("s"));
        assertEquals(3, bundle.getInt("i"));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so it must come back as a long, not
        // an int.
        assertEquals(12345678901L, bundle.getLong("l"));
        assertEquals(1.5, bundle.getDouble("d"), 0);
        assertEquals(true, bundle.getBoolean("b"));
        assertEquals("{\"x\":1}", bundle.getString("o"));
    }
}
