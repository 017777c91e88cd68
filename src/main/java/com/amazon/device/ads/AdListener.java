package com.amazon.device.ads;

/**
 * The listener interface for receiving ad events, including the Ad Expired event.
 */
public interface AdListener extends AdEventListener {

	/**
	 * Invoked when the Ad is expired.
	 */
	public void onAdExpired();
}
