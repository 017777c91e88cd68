package com.amazon.device.ads;

/**
 * A listener dispatcher that dispatches callbacks on the main thread.
 */
final class MainThreadAdListener extends ListenerDispatcher {

	/**
	 * Held as AdListener so onAdExpired can be reached; getListener returns it only as
	 * AdEventListener.
	 */
	private final AdListener listener;

	@Override
	protected final AdEventListener getListener() {
		return listener;
	}

	/**
	 * Construct a new dispatcher.
	 *
	 * @param listener The listener that will receive callbacks.
	 */
	public MainThreadAdListener(final AdListener listener) {
		super(listener);
		this.listener = listener;
	}

	protected final AdListener getAdListener() {
		return listener;
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final void onAdExpired(final AdLoadedEvent ae) {
		// The notifier goes through runOnMainThread so the listener gets onAdExpired on the main
		// thread.
		runOnMainThread(new ExpiredNotifier(this, ae));
	}

}
