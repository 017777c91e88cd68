package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Defines an API for a single "Device Request"
 *
 */
interface DeviceRequest {

    String getName();

    /**
     * Called with the JSON response; GenerateDidRequest reads an adId from it.
     */
    void handleResponse(JSONObject jsonResponse);

    String getUrl();

    RequestType getRequestType();

    Metrics getMetrics();

    HashMap getParams();

    Logger getLogger();
}
