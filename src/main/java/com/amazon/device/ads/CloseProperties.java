/*
 * Keeps the close-button settings in a single JSONObject that every getter and setter reads and
 * writes directly, so the object returned by getJson always holds the current values. The
 * constructor seeds only the position ("top-right") and allowOffscreen (true), and width, height
 * and the offsets stay unset until their setters run.
 */
package com.amazon.device.ads;

import org.json.JSONObject;

/**
 * CloseProperties is a model object for the close properties. It models the following
 * properties: height width offsetX offsetY customClosePosition allowOffscreen
 */
final class CloseProperties {
    /**
     * This is the backing store and the class's only mutable state; getJson hands out this same
     * instance, so changes made through it are seen by the getters.
     */
    private final JSONObject json = new JSONObject();

    // All the possible custom positions are defined in ClosePosition.java.
    private final String defaultClosePosition = "top-right";
    private final Boolean defaultAllowOffscreen = Boolean.TRUE;

    public CloseProperties() {
        JsonUtil.putStringToJSON(json, "customClosePosition", defaultClosePosition);
        JsonUtil.putBooleanToJSON(
                json, "allowOffscreen", defaultAllowOffscreen.booleanValue());
    }

    /**
     * Each numeric getter passes 0 as the fallback, so a size or offset that was never set reads
     * back as 0.
     */
    public final int getWidth() {
        return JsonUtil.getIntegerFromJSON(json, "width", 0);
    }

    public final void setWidth(int width) {
        JsonUtil.putIntegerToJSON(json, "width", width);
    }

    public final int getHeight() {
        return JsonUtil.getIntegerFromJSON(json, "height", 0);
    }

    public final void setHeight(int height) {
        JsonUtil.putIntegerToJSON(json, "height", height);
    }

    public final int getOffsetX() {
        return JsonUtil.getIntegerFromJSON(json, "offsetX", 0);
    }

    public final void setOffsetX(int offsetX) {
        JsonUtil.putIntegerToJSON(json, "offsetX", offsetX);
    }

    public final int getOffsetY() {
        return JsonUtil.getIntegerFromJSON(json, "offsetY", 0);
    }

    public final void setOffsetY(int offsetY) {
        JsonUtil.putIntegerToJSON(json, "offsetY", offsetY);
    }

    public final String getCustomClosePosition() {
        return JsonUtil.getStringFromJSON(json, "customClosePosition", defaultClosePosition);
    }

    /**
     * A null argument leaves the stored position unchanged, and any other string is stored without
     * being checked against the ClosePosition names.
     */
    public final void setCustomClosePosition(String customClosePosition) {
        if (customClosePosition != null) {
            JsonUtil.putStringToJSON(json, "customClosePosition", customClosePosition);
        }
    }

    public final Boolean getAllowOffscreen() {
        return JsonUtil.getBooleanFromJSON(json, "allowOffscreen", defaultAllowOffscreen.booleanValue());
    }

    /**
     * A null argument leaves the current flag in place, so the seeded true remains until a
     * non-null value is set.
     */
    public final void setAllowOffscreen(Boolean allowOffscreen) {
        if (allowOffscreen != null) {
            JsonUtil.putBooleanToJSON(json, "allowOffscreen", allowOffscreen.booleanValue());
        }
    }

    public final JSONObject getJson() {
        return json;
    }
}
