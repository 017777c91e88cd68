package com.amazon.device.ads;

/**
 * Default implementation of the AdListener interface that only logs each ad event.
 *
 * @see AdListener
 */
public class DefaultAdListener implements AdListener {

	final String tag;
	private final Logger logger;

	public DefaultAdListener() {
		this(DefaultAdListener.class.getSimpleName());
	}

	/**
	 * The tag also names the logger, so each instance logs under the name it was given.
	 */
	DefaultAdListener(final String tag) {
		this.tag = tag;
		new LogFactory();
		this.logger = LogFactory.createLogger(this.tag);
	}

	@Override
	public void onAdLoaded(final AdLoadedEvent ae) {
		logger.info("Default ad listener called - AdLoaded.");
	}

	@Override
	public void onAdFailedToLoad(final AdError error) {
		// The error must not be null; its code and message fill the two %s slots.
		logger.warn("Default ad listener called - Ad Failed to Load. Error code: %s, Error Message: %s",
				error.getCode(), error.getMessage());
	}

	@Override
	public void onAdDismissed() {
		logger.info("Default ad listener called - Ad Dismissed.");
	}

	@Override
	public final void onAdExpired() {
		logger.info("Default ad listener called - Ad Expired.");;
	}
}
