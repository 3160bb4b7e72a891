/*
 * Checks that JSON turned into a WritableMap by jsonToWritableMap and back by readableMapToJson is
 * unchanged. It covers strings, booleans, whole and fractional numbers, nested objects and mixed
 * arrays.
 */
package com.valvonor.rnandroid;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void jsonToWritableMapAndBackKeepsTheValues() throws Exception {
        JSONObject json = new JSONObject("{\"s\":\"text\",\"b\":true,\"n\":7,\"o\":{\"k\":\"v\"}}");

        JSONObject back = Utils.readableMapToJson(Utils.jsonToWritableMap(json));

        // Comparing toString also requires that the key order is kept and that 7 comes back as 7,
        // not 7.0.
        assertEquals(json.toString(), back.toString());
    }

    @Test
    public void readableMapToJsonKeepsFractionsAndArrays() throws Exception {
        JSONObject json = new JSONObject("{\"price\":1.5,\"list\":[1,\"a\"]}");

        // 1.5 must stay fractional, and the array must keep its number and string in order.
        assertEquals(json.toString(), Utils.readableMapToJson(Utils.jsonToWritableMap(json)).toString());
    }
}
