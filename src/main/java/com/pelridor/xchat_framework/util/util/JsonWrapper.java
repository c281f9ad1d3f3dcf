/*
 * Wraps an org.json JSONObject so callers can read values without handling exceptions. The
 * constructors and static parse helpers turn null or unparsable text into an empty object. put
 * stores values and unwraps nested wrappers, and each getter falls back to a type default. Nested
 * objects and arrays come back as new wrappers around the values that optJSONObject returns. Many
 * methods are alternate names that forward to a single implementation.
 */
package com.pelridor.xchat_framework.util.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON object with lenient typed getters: a missing key or a value of another type gives the
 * type's default (0, false, "" or an empty wrapper / list) instead of an exception.
 */
public class JsonWrapper {

    /**
     * Never null, because every constructor substitutes an empty JSONObject, so no getter needs a
     * null check.
     */
    private final JSONObject json;

    public JsonWrapper() {
        this(new JSONObject());
    }

    public JsonWrapper(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JsonWrapper(String text) {
        this(toJSONObject(text));
    }

    /** Parses a JSON object; text that is not one gives an empty wrapper. */
    public static JsonWrapper parse(String text) {
        return new JsonWrapper(text);
    }

    public static JsonWrapper parseJson(String text) {
        return parse(text);
    }

    /**
     * Null or malformed text gives an empty object; for example, both "abc" and "[1,2]" give {}
     * because the top-level value must be an object.
     */
    public static JSONObject toJSONObject(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONObject toJsonObject(String text) {
        return toJSONObject(text);
    }

    public static JSONObject parseObject(String text) {
        return toJSONObject(text);
    }

    /** Builds a wrapper from "key:value" pairs separated by commas, e.g. "uid:1,type:2". */
    public static JsonWrapper parseParams(String pairs) {
        JsonWrapper wrapper = new JsonWrapper();
        if (pairs == null) {
            return wrapper;
        }
        for (String pair : pairs.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                wrapper.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        return wrapper;
    }

    public JSONObject toJSONObject() {
        return json;
    }

    public boolean has(String key) {
        // An explicit JSON null counts as absent here, so getString returns its default for it
        // instead of the null value's text.
        return json.has(key) && !json.isNull(key);
    }

    public String[] getKeys() {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        return keys.toArray(new String[0]);
    }

    public String[] keys() {
        return getKeys();
    }

    public JsonWrapper put(String key, Object value) {
        try {
            // A nested wrapper is stored as its inner JSONObject, so optJSONObject and
            // getJsonObject can read it back later; a stored JsonWrapper would not be a
            // JSONObject.
            json.put(key, value instanceof JsonWrapper ? ((JsonWrapper) value).json : value);
        } catch (JSONException e) {
            // a non-finite number: not stored
        }
        // Returning this allows chained puts, as parseParams and callers do.
        return this;
    }

    public JsonWrapper putString(String key, String value) {
        return put(key, value);
    }

    public JsonWrapper putInt(String key, int value) {
        return put(key, value);
    }

    public JsonWrapper putLong(String key, long value) {
        return put(key, value);
    }

    public String getString(String key) {
        return has(key) ? json.optString(key, "") : "";
    }

    /** The value, or fallback when the key is absent. */
    public String getString(String key, String fallback) {
        return has(key) ? json.optString(key, fallback) : fallback;
    }

    public String getStringValue(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        // A missing key, JSON null or non-numeric value gives 0; org.json also converts numeric
        // strings, so a value stored as "12" by parseParams reads as 12.
        return json.optInt(key, 0);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        // Same coercion as getInt, but with the caller's default in place of 0.
        return json.optInt(key, defaultValue);
    }

    public int optInt(String key, int defaultValue) {
        return getIntOrDefault(key, defaultValue);
    }

    public long getLong(String key) {
        return json.optLong(key, 0);
    }

    public long getLongValue(String key) {
        return getLong(key);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key, false);
    }

    public boolean getBooleanValue(String key) {
        return getBoolean(key);
    }

    public JSONObject optJSONObject(String key) {
        return json.optJSONObject(key);
    }

    public JSONArray optJSONArray(String key) {
        return json.optJSONArray(key);
    }

    public JsonWrapper getJsonObject(String key) {
        // An absent or non-object value wraps null, which the constructor turns into an empty
        // object; chains such as getJsonObject("a").getString("b") therefore return "" instead of
        // throwing.
        return new JsonWrapper(json.optJSONObject(key));
    }

    public JsonWrapper getJson(String key) {
        return getJsonObject(key);
    }

    public JsonWrapper getJsonWrapper(String key) {
        return getJsonObject(key);
    }

    /** The objects of an array value; other elements are skipped. */
    public List<JsonWrapper> getJsonList(String key) {
        // A missing or non-array value gives an empty list. Elements that are not objects
        // (numbers, strings, nulls) are dropped, so the list can be shorter than the array.
        List<JsonWrapper> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new JsonWrapper(item));
                }
            }
        }
        return list;
    }

    public List<JsonWrapper> getArray(String key) {
        return getJsonList(key);
    }

    @Override
    public String toString() {
        // Serializes the wrapped object, including any nested wrappers that put stored as
        // JSONObjects.
        return json.toString();
    }
}
