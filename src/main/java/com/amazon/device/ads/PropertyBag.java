package com.amazon.device.ads;

import java.util.HashMap;

/**
 * PropertyBag is a data class which passes {@link CommandListener} implementations parameters.
 * It also provides a reference to the {@link ViewState} in which parameter was passed.
 *
 * <p>{@link ViewState}s passed/related to a PropertyBag  include: RENDERED, VISIBLE, HIDDEN,
 * DESTROYED, CLOSED, READY, RESIZED, BRIDGE_ADDED, BACK_BUTTON_PRESSED
 */
final class PropertyBag {
    private final HashMap properties = new HashMap();
    private final ViewState state;

    public PropertyBag(ViewState state) {
        this.state = state;
    }

    public final ViewState getState() {
        return state;
    }

    /**
     * Returns this so calls can be chained; putting an existing key replaces its value.
     */
    public final PropertyBag putProperty(String key, String value) {
        properties.put(key, value);
        return this;
    }

    /**
     * Returns null for a key that was never put.
     */
    public final String getProperty(String key) {
        return (String) properties.get(key);
    }
}
