package com.amazon.device.ads;

/**
 * Option for the "dinfo" debug property, which holds additional debug information.
 */
final class DebugInfoOption extends JsonCache {

	@Override
	protected final Object readValue(final PropertyContext context) {
		final AdsRegistry registry = AdsRegistry.getInstance();
		// The value is parsed from the JSON cache entry named after the property.
		return registry.getJsonCache().parseValue(context.property.getName());
	}

	DebugInfoOption() {
		super("dinfo", "debug.dinfo");
	}
}
