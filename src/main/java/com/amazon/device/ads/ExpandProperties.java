package com.amazon.device.ads;

import org.json.JSONObject;

/** ExpandProperties manages all properties related to expand */
final class ExpandProperties {

	/** Set a custom close that will override the default behavior. */
	private Boolean useCustomClose;

	/** The view width. */
	private int width;

	/** The view height. */
	private int height;

	/** Set's isModal for the ad. */
	private Boolean isModal;

	/** Set's default value. */
	public ExpandProperties() {
		// These defaults keep both Boolean fields non-null, which toJson relies on when it unboxes
		// them.
		useCustomClose = Boolean.FALSE;
		isModal = Boolean.TRUE;
	}

	/**
	 * Get width value.
	 *
	 * @return The view width.
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * Set width pixel value.
	 *
	 * @param width
	 *            The pixel value of the view width.
	 */
	public final void setWidth(final int width) {
		// There is no range check, so a negative value is written to JSON unchanged.
		this.width = width;
	}

	/**
	 * Get height value.
	 *
	 * @return The view height.
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * Set height pixel value.
	 *
	 * @param height
	 *            The pixel value of the view height.
	 */
	public final void setHeight(final int height) {
		this.height = height;
	}

	/**
	 * @return Whether a custom close is used.
	 */
	public final Boolean getUseCustomClose() {
		return useCustomClose;
	}

	/**
	 * Sets whether a custom close is used.
	 *
	 * @param useCustomClose
	 *            true to use a custom close.
	 */
	public final void setUseCustomClose(final Boolean useCustomClose) {
		// Must not be null, because toJson calls booleanValue on it.
		this.useCustomClose = useCustomClose;
	}

	/** @return Serialized object to JSON. */
	public final JSONObject toJson() {
		// A width or height never set is written as 0. isModal is written as its current value,
		// true by default.
		JSONObject obj = new JSONObject();
		JsonUtil.put(obj, "width", width);
		JsonUtil.put(obj, "height", height);
		JsonUtil.put(obj, "useCustomClose", useCustomClose.booleanValue());
		JsonUtil.put(obj, "isModal", isModal.booleanValue());
		return obj;
	}
}
