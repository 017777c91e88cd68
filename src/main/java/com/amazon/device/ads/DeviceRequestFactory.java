/*
 * Turns a DeviceRequestType into its concrete DeviceRequestBase: GENERATE_DID yields a
 * GenerateDidRequest and UPDATE_DEVICE_INFO yields an UpdateDeviceInfoRequest.
 */
package com.amazon.device.ads;

final class DeviceRequestFactory {
    public static DeviceRequestBase create(DeviceRequestType requestType) {
        switch (requestType) {
            case GENERATE_DID:
                return new GenerateDidRequest();
            case UPDATE_DEVICE_INFO:
                return new UpdateDeviceInfoRequest();
            // REGISTER_EVENT also lands here, so it throws IllegalArgumentException instead of
            // building a request.
            default:
                throw new IllegalArgumentException(
                        "SISRequestType "
                                + requestType
                                + " is not a SISDeviceRequest");
        }
    }
}
