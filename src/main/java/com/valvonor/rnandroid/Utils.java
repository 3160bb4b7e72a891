/*
 * Converts between React Native bridge maps and org.json objects in both directions.
 * readableMapToJson turns a ReadableMap into a JSONObject, which NotificationService stores as a
 * string extra; jsonToWritableMap and jsonArrayToWritableArray rebuild bridge values from parsed
 * JSON and call each other for nested objects and arrays. All three return null, not an empty
 * container, when the input is null or has no entries, and an entry whose JSON put or get throws
 * JSONException is skipped while the rest are kept.
 */
package com.valvonor.rnandroid;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Walks the keys and copies each value by its ReadableType, recursing into nested maps.
     * Because JSONObject.put with a null value removes the key, a Null entry or a nested map that
     * converts to null leaves no key in the result.
     */
    @Nullable
    public static JSONObject readableMapToJson(@Nullable ReadableMap readableMap) {
        JSONObject object = new JSONObject();
        if (readableMap == null) {
            return null;
        }
        ReadableMapKeySetIterator mapIterator = readableMap.keySetIterator();
        if (!mapIterator.hasNextKey()) {
            return null;
        }

        while (mapIterator.hasNextKey()) {
            String key = mapIterator.nextKey();
            ReadableType readableType = readableMap.getType(key);
            try {
                switch (readableType) {
                    case Null:
                        object.put(key, null);
                        break;
                    case Boolean:
                        object.put(key, readableMap.getBoolean(key));
                        break;
                    case Number:
                        // Every bridge number is read as a double, so ints and doubles both reach
                        // JSON as Double.
                        object.put(key, readableMap.getDouble(key));
                        break;
                    case String:
                        object.put(key, readableMap.getString(key));
                        break;
                    case Map:
                        object.put(key, Utils.readableMapToJson(readableMap.getMap(key)));
                        break;
                    case Array:
                        // toArrayList turns the elements into plain Java values, which the
                        // JSONArray constructor wraps.
                        object.put(key, new JSONArray(readableMap.getArray(key).toArrayList()));
                        break;
                }
            } catch (JSONException ex) {
                // no op
            }
        }
        return object;
    }

    /**
     * Copies each JSON key into a new bridge map by the runtime class of its value; a value of any
     * other class is left out.
     */
    @Nullable
    public static WritableMap jsonToWritableMap(@Nullable JSONObject jsonObject) {
        WritableMap writableMap = new WritableNativeMap();
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> it = jsonObject.keys();
        if (!it.hasNext()) {
            return null;
        }
        while (it.hasNext()) {
            String key = it.next();
            try {
                Object value = jsonObject.get(key);
                // JSON null arrives as the JSONObject.NULL sentinel, not Java null, so it is
                // tested first.
                if (JSONObject.NULL.equals(value)) {
                    writableMap.putNull(key);
                } else if (value instanceof Boolean) {
                    writableMap.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    writableMap.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    writableMap.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    writableMap.putString(key, (String) value);
                } else if (value instanceof JSONObject) {
                    writableMap.putMap(key, jsonToWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    writableMap.putArray(key, jsonArrayToWritableArray((JSONArray) value));
                }
            } catch (JSONException ex) {
                // no op
            }
        }
        return writableMap;
    }

    /**
     * Pushes the elements in index order, with the same type checks and number handling as
     * jsonToWritableMap.
     */
    @Nullable
    public static WritableArray jsonArrayToWritableArray(@Nullable JSONArray jsonArray) {
        WritableArray writableArray = new WritableNativeArray();
        if (jsonArray == null) {
            return null;
        }
        if (jsonArray.length() <= 0) {
            return null;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                Object value = jsonArray.get(i);
                if (JSONObject.NULL.equals(value)) {
                    writableArray.pushNull();
                } else if (value instanceof Boolean) {
                    writableArray.pushBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    writableArray.pushInt((Integer) value);
                } else if (value instanceof Number) {
                    writableArray.pushDouble(((Number) value).doubleValue());
                } else if (value instanceof String) {
                    writableArray.pushString((String) value);
                } else if (value instanceof JSONObject) {
                    writableArray.pushMap(jsonToWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray) {
                    writableArray.pushArray(jsonArrayToWritableArray((JSONArray) value));
                }
            } catch (JSONException ex) {
                // no op
            }
        }
        return writableArray;
    }
}
