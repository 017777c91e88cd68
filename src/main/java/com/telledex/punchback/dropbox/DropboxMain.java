/*
 * Activity that links the app to a Dropbox account and offers buttons to upload and download
 * backups. onCreate builds one DropboxAPI from the app key pair and any access token stored in
 * private preferences. It then wires the link, upload and download buttons to listeners in this
 * package and enables the transfer buttons only while the session is linked. Linking starts in
 * LinkToggleListener, moves to the Dropbox auth screen and completes in onResume, which stores the
 * new token; logOut undoes both. The listeners read linked, statusText and dropboxApi directly, so
 * these fields stay package-visible.
 */
package com.telledex.punchback.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.session.AccessType;
import com.dropbox.client2.session.TokenPair;
import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

public class DropboxMain extends Activity {
	private static final String TAG = DropboxMain.class.getSimpleName();
	/**
	 * Mirrors the session's link state for LinkToggleListener; changed only through
	 * updateLinkState.
	 */
	boolean linked;

	// Set this to your application's access type
	private static final AccessType ACCESS_TYPE = AccessType.APP_FOLDER;

	private Button linkButton;
	private LinearLayout accountLayout;
	private Button uploadButton;
	private Button downloadButton;
	TextView statusText;
	/**
	 * Shared by every upload and download task started from this screen, so they all use the same
	 * session.
	 */
	com.dropbox.client2.DropboxAPI dropboxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// We create a new AuthSession so that we can use the Dropbox API.
		com.dropbox.client2.session.AppKeyPair appKeys = new com.dropbox.client2.session.AppKeyPair(
				"YOUR_APP_KEY", "YOUR_APP_SECRET");

		// Restore a previously stored access token, if there is one.
		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		// A token is restored only when both key and secret are present; if either one is missing,
		// the session starts unlinked.
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);
		String[] stored = null;
		if (key != null && secret != null) {
			stored = new String[2];
			stored[0] = key;
			stored[1] = secret;
		}

		com.dropbox.client2.android.AndroidAuthSession session = null;
		// Change the AuthSession constructor based on token storage.
		if (stored != null) {
			com.dropbox.client2.session.AccessTokenPair accessToken = new com.dropbox.client2.session.AccessTokenPair(
					stored[0], stored[1]);
			session = new com.dropbox.client2.android.AndroidAuthSession(appKeys, ACCESS_TYPE,
					accessToken);
		} else {
			// Without a token the session stays unlinked until authentication completes in
			// onResume.
			session = new com.dropbox.client2.android.AndroidAuthSession(appKeys, ACCESS_TYPE);
		}

		dropboxApi = new com.dropbox.client2.DropboxAPI(session);

		// The layout must be set before the findViewById calls below.
		setContentView(LayoutRes.dropbox_main);

		// If this calls finish, the rest of onCreate still runs, but the activity closes
		// afterwards.
		checkAppKeySetup();

		linkButton = (Button) findViewById(IdRes.link_button);
		linkButton.setOnClickListener(new LinkToggleListener(this));

		accountLayout = (LinearLayout) findViewById(IdRes.account_layout);

		statusText = (TextView) findViewById(IdRes.status_text);

		downloadButton = (Button) findViewById(IdRes.download_button);
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		uploadButton = (Button) findViewById(IdRes.upload_button);
		uploadButton.setOnClickListener(new UploadClickListener(this));

		// The buttons start enabled only when the restored token made the session linked.
		updateLinkState(((com.dropbox.client2.android.AndroidAuthSession) dropboxApi.getSession())
				.isLinked());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.dropbox.client2.android.AndroidAuthSession session = (com.dropbox.client2.android.AndroidAuthSession) dropboxApi
				.getSession();

		// Completes a pending Dropbox authentication started from this
		// activity and stores the resulting access token.
		if (com.dropbox.client2.android.AndroidAuthSession.authenticationSuccessful()) {
			try {
				// Required to complete auth, sets the access token on the
				// session
				session.finishAuthentication();

				// Saved under the same keys that onCreate reads, so the link survives a restart of
				// the activity.
				TokenPair tokens = session.getAccessTokenPair();
				String accessToken = tokens.key;
				String tokenSecret = tokens.secret;

				SharedPreferences prefs = getSharedPreferences("prefs",
						MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("ACCESS_KEY", accessToken);
				edit.putString("ACCESS_SECRET", tokenSecret);
				// The session already holds the token, so the UI is updated without waiting for
				// the asynchronous write.
				edit.apply();

				updateLinkState(true);
			} catch (IllegalStateException e) {
				// If finishing fails, the buttons keep their previous state and the reason is
				// appended to the failure text.
				showToast(getString(StringIds.dropbox_auth_failed)
						+ e.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// Unlinks the session and forgets the stored access token.
	void logOut() {
		com.dropbox.client2.android.AndroidAuthSession session = (com.dropbox.client2.android.AndroidAuthSession) dropboxApi
				.getSession();
		session.unlink();

		SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// clear removes every key in the "prefs" file, not just the two token entries.
		edit.clear();
		edit.apply();

		updateLinkState(false);
	}

	/**
	 * Keeps the field and the button label in step; upload and download can be pressed only while
	 * the session is linked.
	 */
	private void updateLinkState(boolean linked) {
		this.linked = linked;
		if (linked) {
			linkButton.setText(StringIds.unlink_dropbox);
			uploadButton.setEnabled(true);
			downloadButton.setEnabled(true);
		} else {
			linkButton.setText(StringIds.link_dropbox);
			uploadButton.setEnabled(false);
			downloadButton.setEnabled(false);
		}
	}

	/**
	 * Shows a toast and closes the activity when the key or secret starts with "CHANGE", or when
	 * no installed activity handles the URL scheme that the Dropbox auth flow returns through.
	 */
	private void checkAppKeySetup() {
		if ("YOUR_APP_KEY".startsWith("CHANGE")
				|| "YOUR_APP_SECRET".startsWith("CHANGE")) {
			showToast("You must apply for an app key and secret from developers.dropbox.com");
			finish();
			return;
		}

		// Check if the app has set up its manifest properly.
		Intent testIntent = new Intent("android.intent.action.VIEW");
		String scheme = "db-" + "YOUR_APP_KEY";
		String uri = scheme + "://1/test";
		testIntent.setData(Uri.parse(uri));
		PackageManager pm = getPackageManager();
		if (0 == pm.queryIntentActivities(testIntent, 0).size()) {
			showToast("URL scheme in your app's "
					+ "manifest is not set up correctly. You should have a "
					+ "com.dropbox.client2.android.AuthActivity with the "
					+ "scheme: " + scheme);
			finish();
		}
	}

	private void showToast(String msg) {
		// Uses the activity context, unlike the tasks, which toast with the application context.
		Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		error.show();
	}
}
