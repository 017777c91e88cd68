package com.amazon.device.ads;

/**
 * Fetches the advertising identifier through Google Play Services, if that feature is available.
 */
class AdvertisingIdFetcher {

	private static final String tag = AdvertisingIdFetcher.class.getSimpleName();

	private final Logger logger;
	private final ClassChecker classChecker;

	public AdvertisingIdFetcher() {
		this(new ClassChecker());
	}

	private AdvertisingIdFetcher(final ClassChecker classChecker) {
		new LogFactory();
		this.logger = LogFactory.createLogger(tag);
		this.classChecker = classChecker;
	}

	public final AdvertisingIdInfo fetchAdvertisingId() {
		// An unset flag defaults to true, so the first call goes on to the checks. Once false is
		// stored, calls return invalid info without probing.
		if (!DeviceInitializer.getInstance().getBoolean("gps-available", true)) {
			logger.warn("The Google Play Services Advertising Identifier feature is not available.");
			return AdvertisingIdInfo.createInvalid();
		}

		// When the client class is missing, storing false makes later calls stop at the first
		// check.
		if (!DeviceInitializer.getInstance().getBoolean("gps-available") &&
				!ClassChecker.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
			logger.warn("The Google Play Services Advertising Identifier feature is not available.");
			setGpsAvailable(false);
			return AdvertisingIdInfo.createInvalid();
		}

		final PlayServicesAdvertisingIdReader advertisingIdReader = new PlayServicesAdvertisingIdReader();
		final AdvertisingIdInfo info = advertisingIdReader.fetch();
		// The fetch result is stored, so a failed fetch turns off later attempts.
		setGpsAvailable(info.isValid());
		return info;
	}

	private static void setGpsAvailable(final boolean hasGpsLibrary) {
		DeviceInitializer.getInstance().setBoolean("gps-available", hasGpsLibrary);
	}
}
