/*
 * Ad listener for the setup screen whose a(ae) callback calls c() on setup.adView only when its
 * argument is that very object; the other two overrides are empty.
 */
package com.telledex.punchback.blockingops;

final class PunchBackAdListener extends com.amazon.device.ads.en {
    final PunchBackSetup setup;

    PunchBackAdListener(PunchBackSetup punchbacksetup) {
        setup = punchbacksetup;
    }

    @Override
    public final void a(com.amazon.device.ads.ae ad) {
        if (ad == setup.adView) setup.adView.c();
    }

    @Override
    public final void a(com.amazon.device.ads.bb result) {
    }

    @Override
    public final void a() {
    }
}
