/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers that never throw. */
final class JsonUtil {
    private JsonUtil() {
    }

    static void putStringToJSON(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    static void putBooleanToJSON(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    static void putIntegerToJSON(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    static void put(JSONObject json, String key, int value) {
        putIntegerToJSON(json, key, value);
    }

    static void put(JSONObject json, String key, boolean value) {
        putBooleanToJSON(json, key, value);
    }

    static int getIntegerFromJSON(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    static String getStringFromJSON(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    static boolean getBooleanFromJSON(JSONObject json, String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    static JSONObject getJSONObjectFromString(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
