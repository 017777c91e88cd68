package com.amazon.device.ads;

/** List of states which will be either passed to or related to a {@link CommandListener}. */
public enum ViewState {
    /** State for when the view has been rendered. */
    RENDERED,

    /** State for when the view has become visible. */
    VISIBLE,

    /** State for when the view has become hidden. */
    HIDDEN,

    /** State for when the view has been destroyed. */
    DESTROYED,

    /** State for when the view has been closed. */
    CLOSED,

    /** State for when the ad is ready. */
    READY,

    /** State for when the view has been resized. */
    RESIZED,

    /** State for when the bridge has been added. */
    BRIDGE_ADDED,

    /** State for when the back button has been pressed. */
    BACK_BUTTON_PRESSED
}
