package com.amazon.device.ads;

/**
 * Wrapper class for holding Google's advertising ID and the Limit Ad Tracking flag.
 *
 */
final class AdvertisingIdInfo {

	private boolean valid;
	private String id;
	private boolean limitAdTracking;

	protected AdvertisingIdInfo() {
		// Instances start valid; only createInvalid clears the flag.
		valid = true;
	}

	static AdvertisingIdInfo createInvalid() {
		final AdvertisingIdInfo info = new AdvertisingIdInfo();
		info.valid = false;
		return info;
	}

	final boolean isValid() {
		return valid;
	}

	final String getId() {
		return id;
	}

	/**
	 * Setters return this so calls can be chained.
	 */
	final AdvertisingIdInfo setId(final String id) {
		this.id = id;
		return this;
	}

	/**
	 * id stays null until setId is called, so valid info may still have no id.
	 */
	final boolean hasId() {
		return id != null;
	}

	final boolean isLimitAdTrackingEnabled() {
		return limitAdTracking;
	}

	final AdvertisingIdInfo setLimitAdTracking(final boolean limitAdTracking) {
		this.limitAdTracking = limitAdTracking;
		return this;
	}
}
