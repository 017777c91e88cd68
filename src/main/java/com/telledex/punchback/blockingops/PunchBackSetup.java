package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.amazon.device.ads.cp;
import com.amazon.device.ads.fy;
import com.google.android.a.a.LicenseChecker;
import com.telledex.punchback.billing.BillingHandler;
import com.telledex.punchback.billing.BillingListener;
import com.telledex.punchback.billing.BillingResult;
import com.telledex.punchback.main.App;
import com.telledex.punchback.resources.DrawableRes;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

/**
 * The start screen: the main menu in one of three item orders (kid mode, hidden icon, normal) and
 * the help list. SetupMenuClickListener and SetupHelpMenuListener act on the positions.
 */
public class PunchBackSetup extends Activity {
	boolean hideIcon;
	fy adView;
	BillingHandler billingChecker;
	// Hears which purchases the store reports owned; a paid subscription lifts the free-tier limit.
	BillingListener billingCallback = new BillingListener() {
		@Override
		public void onBillingResult(BillingResult result) {
			if (result.isSuccess()) App.getInstance().disableAds();
		}
	};

	private static final int[] KID_ICONS = { DrawableRes.menu_start, DrawableRes.menu_settings,
			DrawableRes.menu_history, DrawableRes.menu_blacklist, DrawableRes.menu_whitelist,
			DrawableRes.menu_more, DrawableRes.menu_rate, DrawableRes.menu_help, DrawableRes.menu_whats_new };
	private static final int[] KID_LABELS = { StringIds.menu_start_blocking, StringIds.menu_settings,
			StringIds.menu_block_history, StringIds.menu_blacklist, StringIds.menu_whitelist,
			StringIds.menu_more, StringIds.menu_rate, StringIds.menu_help, StringIds.menu_whats_new };
	private static final int[] HIDDEN_ICONS = { DrawableRes.menu_start, DrawableRes.menu_settings,
			DrawableRes.menu_history, DrawableRes.menu_blacklist, DrawableRes.menu_whitelist,
			DrawableRes.menu_profiles, DrawableRes.menu_groups, DrawableRes.menu_more, DrawableRes.menu_weapons };
	private static final int[] HIDDEN_LABELS = { StringIds.menu_start_blocking, StringIds.menu_settings,
			StringIds.menu_block_history, StringIds.menu_blacklist, StringIds.menu_whitelist,
			StringIds.menu_profiles, StringIds.menu_groups, StringIds.menu_more, StringIds.menu_weapons };
	private static final int[] ICONS = { DrawableRes.menu_start, DrawableRes.menu_settings,
			DrawableRes.menu_history, DrawableRes.menu_blacklist, DrawableRes.menu_whitelist,
			DrawableRes.menu_private, DrawableRes.menu_profiles, DrawableRes.menu_groups,
			DrawableRes.menu_more, DrawableRes.menu_weapons };
	private static final int[] LABELS = { StringIds.menu_start_blocking, StringIds.menu_settings,
			StringIds.menu_block_history, StringIds.menu_blacklist, StringIds.menu_whitelist,
			StringIds.menu_private_box, StringIds.menu_profiles, StringIds.menu_groups,
			StringIds.menu_more, StringIds.menu_weapons };
	private static final int[] HELP_ICONS = { DrawableRes.menu_rate, DrawableRes.menu_help,
			DrawableRes.menu_whats_new, DrawableRes.menu_monitor };
	private static final int[] HELP_LABELS = { StringIds.menu_rate, StringIds.menu_help,
			StringIds.menu_whats_new, StringIds.menu_monitor };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS);
		hideIcon = prefs.getBoolean("hide_icon", false);
		setContentView(LayoutRes.punch_back_setup);
		GridView menu = (GridView) findViewById(IdRes.setup_menu);
		GridView help = (GridView) findViewById(IdRes.setup_help_menu);
		if (App.getInstance().getKidMode()) {
			// Kid mode carries rate, help and what's new in its main menu.
			menu.setAdapter(new IconTextAdapter(this, KID_ICONS, KID_LABELS));
			help.setVisibility(View.GONE);
		} else {
			if (hideIcon) {
				menu.setAdapter(new IconTextAdapter(this, HIDDEN_ICONS, HIDDEN_LABELS));
			} else {
				menu.setAdapter(new IconTextAdapter(this, ICONS, LABELS));
			}
			help.setAdapter(new IconTextAdapter(this, HELP_ICONS, HELP_LABELS));
		}
		// The licence is checked until a check succeeds.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("check_license", true)) {
			new LicenseChecker(this).checkAccess(new LicenseCheckCallback(this, (byte) 0));
		}
		billingChecker = new BillingHandler(this);
		billingChecker.startSetup(new BillingCheckerListener(this));
		if (App.getInstance().getAdsEnabled()) {
			adView = new fy(this);
			adView.a(new PunchBackAdListener(this));
			adView.a(new cp().e());
		}
		// The guide images are fetched once, in the background.
		if (!prefs.getBoolean("instruction_image_downloaded", false)) {
			new ImageLoadThread(this).start();
			prefs.edit().putBoolean("instruction_image_downloaded", true).apply();
		}
	}
}
