/*
 * Request to the /generate_did path, tagged SIS_LATENCY_REGISTER, whose response handler stores
 * any returned ad id through DeviceIdStore.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

class GenerateDidRequest extends DeviceRequestBase {
    private static final String TAG = GenerateDidRequest.class.getSimpleName();
    private static final RequestType requestType = RequestType.SIS_LATENCY_REGISTER;

    public GenerateDidRequest() {
        setRequestType(requestType);
        setName(TAG);
        setPath("/generate_did");
    }

    @Override
    public final void handleResponse(JSONObject adId) {
        String adIdString = JsonUtil.getStringFromJSON(adId, "adId", "");
        // An absent adId reads as the empty-string default, so nothing is stored unless the
        // response carries a non-empty id.
        if (adIdString.length() > 0) {
            AdsRegistry.getInstance().getRegistrationInfo();
            DeviceIdStore.storeAdId(adIdString, getIdentifierInfo());
        }
    }
}
