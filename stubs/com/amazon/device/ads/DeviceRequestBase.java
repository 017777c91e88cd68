/*
 * Stand-in for a part of the ad SDK (com.amazon.device.ads) that the partial copy in src/ names but
 * does not hold; the real SDK cannot be had here. Nothing in it talks to an ad server.
 */
package com.amazon.device.ads;

import java.util.HashMap;

/** Common part of device requests. */
abstract class DeviceRequestBase implements DeviceRequest {
    private final Logger logger = LogFactory.createLogger(DeviceRequestBase.class.getSimpleName());
    private final Metrics metrics = new Metrics();
    private final HashMap params = new HashMap();
    private RequestType requestType;
    private String name;
    private String path;

    void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    void setName(String name) {
        this.name = name;
    }

    void setPath(String path) {
        this.path = path;
    }

    AdvertisingIdInfo getIdentifierInfo() {
        return new PlayServicesAdvertisingIdReader().fetch();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public RequestType getRequestType() {
        return requestType;
    }

    @Override
    public Metrics getMetrics() {
        return metrics;
    }

    @Override
    public HashMap getParams() {
        return params;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }
}
