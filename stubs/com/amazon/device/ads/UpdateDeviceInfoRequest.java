/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

/** Sends device information; there is no server here to send it to. */
class UpdateDeviceInfoRequest extends DeviceRequestBase {
    UpdateDeviceInfoRequest() {
        setName(UpdateDeviceInfoRequest.class.getSimpleName());
    }

    @Override
    public void handleResponse(JSONObject response) {
    }
}
