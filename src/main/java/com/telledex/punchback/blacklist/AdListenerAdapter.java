package com.telledex.punchback.blacklist;

/**
 * Shows the whitelist screen's interstitial once it has loaded.
 */
final class AdListenerAdapter extends com.amazon.device.ads.en {
	final EditWhiteListWnd wnd;

	AdListenerAdapter(EditWhiteListWnd wnd) {
		this.wnd = wnd;
	}

	@Override
	public final void a(com.amazon.device.ads.ae ad) {
		// Acts only for this screen's own ad.
		if (ad == wnd.adLoader) wnd.adLoader.c();
	}

	@Override
	public final void a(com.amazon.device.ads.bb result) {
	}

	@Override
	public final void a() {
	}
}
