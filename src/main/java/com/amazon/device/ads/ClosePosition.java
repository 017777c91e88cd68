/*
 * Maps the lowercase, hyphenated position names used in close properties to enum constants, and
 * each of the seven constants has exactly one name.
 */
package com.amazon.device.ads;

import java.util.HashMap;

/**
 * Positions at which the custom close button can be placed, looked up by their names.
 */
enum ClosePosition {
    TOP_LEFT, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_CENTER, BOTTOM_CENTER;

    private static final HashMap positionsByName = new HashMap();
    static {
        positionsByName.put("top-left", ClosePosition.TOP_LEFT);
        positionsByName.put("top-right", ClosePosition.TOP_RIGHT);
        positionsByName.put("top-center", ClosePosition.TOP_CENTER);
        positionsByName.put("bottom-left", ClosePosition.BOTTOM_LEFT);
        positionsByName.put("bottom-right", ClosePosition.BOTTOM_RIGHT);
        positionsByName.put("bottom-center", ClosePosition.BOTTOM_CENTER);
        positionsByName.put("center", ClosePosition.CENTER);
    }

    /**
     * The lookup is exact and case-sensitive: "top-left" gives TOP_LEFT, while "TOP_LEFT" or an
     * unknown name gives null from the map.
     */
    public static ClosePosition fromString(String name) {
        return (ClosePosition) positionsByName.get(name);
    }
}
