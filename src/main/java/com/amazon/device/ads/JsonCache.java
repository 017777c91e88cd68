/*
 * Cache variant whose values are JSON objects. Stored strings come either from Configuration2
 * under the cache key or from parseValue, and both paths go through parseJson.
 */
package com.amazon.device.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache with caching logic specific to values stored as JSON objects.
 */
class JsonCache extends CacheBase {
    private final Logger logger;

    JsonCache(String keyPrefix, String dataType) {
        super(keyPrefix, dataType);
        new LoggerFactory();
        logger = LoggerFactory.createLogger(CacheBase.TAG);
    }

    @Override
    protected final Object readValue() {
        // Passes null as the default for a key that has no stored string.
        String value = Configuration2.getInstance().getString(getKey(), (String) null);
        return parseJson(value);
    }

    @Override
    protected final Object parseValue(String value) {
        return parseJson(value);
    }

    /**
     * On a JSONException the warning names the cache rather than the raw text, and the method
     * returns null instead of throwing.
     */
    private JSONObject parseJson(String value) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);
        } catch (JSONException e) {
            logger.warn(
                    "Unable to parse the following value into a JSONObject: %s",
                    getName());
        }
        return jsonObject;
    }
}
