/*
 * Kinds of device requests; DeviceRequestFactory builds only the first two.
 */
package com.amazon.device.ads;

enum DeviceRequestType {
    GENERATE_DID,
    UPDATE_DEVICE_INFO,
    REGISTER_EVENT
}
