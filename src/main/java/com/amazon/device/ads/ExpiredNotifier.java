package com.amazon.device.ads;

/**
 * Runnable class for reporting the Expired event.
 */
final class ExpiredNotifier implements Runnable {

	final MainThreadAdListener owner;
	final AdLoadedEvent ad;

	ExpiredNotifier(final MainThreadAdListener owner, final AdLoadedEvent ad) {
		this.owner = owner;
		this.ad = ad;
	}
	/**
	 * Reports an expired event.
	 */
	@Override
	public final void run() {
		AdListener adListener = owner.getAdListener();
		AdLoadedEvent adLoadedEvent = ad;
		// AdListener.onAdExpired takes no arguments, so the stored event is not forwarded.
		adListener.onAdExpired();
	}
}
