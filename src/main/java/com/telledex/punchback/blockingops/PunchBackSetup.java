package com.telledex.punchback.blockingops;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.amazon.device.ads.cp;
import com.amazon.device.ads.fy;
import com.google.android.a.a.LicenseChecker;
import com.telledex.punchback.billing.BillingHandler;
import com.telledex.punchback.billing.BillingListener;
import com.telledex.punchback.billing.BillingResult;
import com.telledex.punchback.contacts.DeviceUtil;
import com.telledex.punchback.resources.ArrayRes;
import com.telledex.punchback.wearable.DoNotDisturbIntentService;

import java.io.File;
import java.util.ArrayList;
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
	Handler messageHandler = new PunchBackSetupHandler(this);
	private IconTextAdapter menuAdapter;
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
			menuAdapter = new IconTextAdapter(this, KID_ICONS.clone(), KID_LABELS.clone());
			help.setVisibility(View.GONE);
		} else {
			if (hideIcon) {
				menuAdapter = new IconTextAdapter(this, HIDDEN_ICONS.clone(), HIDDEN_LABELS.clone());
			} else {
				menuAdapter = new IconTextAdapter(this, ICONS.clone(), LABELS.clone());
			}
			help.setAdapter(new IconTextAdapter(this, HELP_ICONS, HELP_LABELS));
			help.setOnItemClickListener(new SetupHelpMenuListener(this));
		}
		menu.setAdapter(menuAdapter);
		menu.setOnItemClickListener(new SetupMenuClickListener(this));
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
		// A cleaning app may stop the blocker: its warning shows until the user declines it.
		if (prefs.getBoolean("show_cm_warning", true) && DeviceUtil.findCleanMasterPackage(getPackageManager()).length() > 0) {
			startActivity(new Intent(this, CmWarningWindow.class));
		}
		// The guide images are fetched in the background until they have all come.
		if (!prefs.getBoolean("instruction_image_downloaded", false)) {
			new ImageLoadThread(this).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showServiceState(isBlockerServiceRunning());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings, profiles and groups answer RESULT_OK on request 2: a running service restarts
		// so that it reads them again. 902 goes out at once and 901 one second later.
		if (requestCode == 2 && resultCode == RESULT_OK && isBlockerServiceRunning()) {
			messageHandler.sendEmptyMessage(902);
			messageHandler.sendEmptyMessageDelayed(901, 1000);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 2:
			return new AlertDialog.Builder(this).setIcon(DrawableRes.dialog_icon).setTitle(StringIds.rate_title)
					.setMessage(StringIds.rate_message)
					.setPositiveButton(StringIds.rate_button, new MarketLaunchClickListener(this))
					.setNeutralButton(StringIds.comment_button, new RateCommentClickListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		case 3:
			return new AlertDialog.Builder(this).setIcon(DrawableRes.dialog_icon).setTitle(StringIds.link_error_title)
					.setMessage(StringIds.link_error_message)
					.setPositiveButton(StringIds.report_button, new LinkErrorClickListener(this))
					.setNegativeButton(android.R.string.cancel, null).create();
		case 12:
			return new AlertDialog.Builder(this).setIcon(DrawableRes.dialog_icon).setTitle(StringIds.menu_more)
					.setItems(ArrayRes.more_items, new SetupMoreListener(this)).create();
		default:
			return null;
		}
	}

	boolean isBlockerServiceRunning() {
		return DeviceUtil.isPunchBackServiceRunning(this);
	}

	/** Records whether the user started the blocking service; AutoAnswerReceiver reads it. */
	static void updateServiceState(PunchBackSetup setup, boolean running) {
		setup.getSharedPreferences("blocker_preference", Context.MODE_MULTI_PROCESS).edit().putBoolean("manualstarted", running).apply();
		setup.showServiceState(running);
	}

	/** Kid mode's service is do-not-disturb: the state is kept and handed to a paired wearable. */
	static void updateKidModeServiceState(PunchBackSetup setup, boolean running) {
		PreferenceManager.getDefaultSharedPreferences(setup).edit().putBoolean("disturbon", running).apply();
		Intent intent = new Intent(setup, DoNotDisturbIntentService.class);
		intent.setAction("action_toggle_do_not_disturb");
		intent.putExtra("turndisturbon", running);
		setup.startService(intent);
		setup.showServiceState(running);
	}

	private void showServiceState(boolean running) {
		menuAdapter.icons[0] = running ? DrawableRes.menu_stop : DrawableRes.menu_start;
		menuAdapter.labels[0] = running ? StringIds.menu_stop_blocking : StringIds.menu_start_blocking;
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens an e-mail about the topic ("help", "rate comment", "link error") with the block history
	 * and the list of apps that receive messages attached, so the reply can see what blocks what.
	 * Runs on a worker thread because of the file exports.
	 */
	static void openTopic(PunchBackSetup setup, String topic) {
		ArrayList<Uri> files = new ArrayList<Uri>();
		BlockerDatabase database = new BlockerDatabase(setup);
		if (database.open()) {
			File log = DropLogDisplay.exportLogToFile(database);
			database.close();
			if (log != null) files.add(Uri.fromFile(log));
		}
		File apps = DeviceUtil.exportSmsReceiverApps(setup);
		if (apps != null) files.add(Uri.fromFile(apps));
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, setup.getString(StringIds.app_name) + ": " + topic);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		setup.startActivity(Intent.createChooser(intent, setup.getString(StringIds.email_chooser_title)));
	}
}
