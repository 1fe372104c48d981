/*
 * Launch activity that prepares the app, sets up a shop, then opens the main activity and finishes
 * itself. onCreate loads the native libraries, showing an error dialog on failure, then starts the
 * App if needed, updates the UI language and, for the autosense shop id, applies the bundled sync
 * zip. onResume runs shop setup with this activity as listener, and onShopSelected either preloads
 * user resources and starts the main activity or finishes. The static _done flag links these steps
 * across resumes, and reset clears it.
 */
package com.pelmeria.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.service.shopselection.ShopSelectionManager;
import com.pelmeria.android.util.SyncZipUtil;

/**
 * Initializes the application and triggers removal of the start screen when finished.
 *
 */
public class StartActivity extends ActivityBase implements ShopSelectionManager.ShopSelectionListener {

	protected static final boolean LOG_DEBUG = false;

	// Set once the main activity has been started; the next resume finishes this activity
	private static boolean _done;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (loadNativeLibraries()) {

			App app = getApp();
			// Initialisation runs only when the App reports ready and the main activity has not
			// been launched yet; assertAppReady is evaluated first.
			if (app.assertAppReady(this) && !_done) {

				if (!app.isStarted()) {
					app.start();
				}

				app.updateUILanguage(getApplicationContext());

				// Autosense shop: initialize the shop configuration from the bundled sync zip
				if (app.getUser_2().getSelectedShopId() == App.AUTOSENSE_SHOPID && SyncZipUtil.isSyncZipAvailable(this)) {
					SyncZipUtil.initShopConfigurationWithZip(this);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_done) {
			_done = false;
			finish();
		} else {
			setupShop();
		}
	}

	public static void reset() {
		_done = false;
	}

	private void setupShop() {
		ShopSelectionManager helper = getApp().getShopSelectionManager();
		helper.setupShop(this, this);
	}

	@Override
	public void onShopSelected(boolean success) {
		if (success) {
			getApp().getUser_2().preLoadResources();
			startMainActivity();
		} else {
			finish();
		}
	}

	private boolean loadNativeLibraries() {

		boolean success = true;

		try {
			getApp().loadNativeLibraries();
		} catch (UnsatisfiedLinkError e) {
			success = false;
			Log.e("IFXShop", e.getMessage(), e);

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle(com.pelmeria.ifxshop.R.string.error);
			alertbox.setMessage("App installation is broken. Please reinstall app.");

			alertbox.setPositiveButton(com.pelmeria.ifxshop.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			alertbox.create().show();
		}

		return success;
	}

	private void startMainActivity() {

		App app = getApp();
		final Intent mainActivityIntent = new Intent(StartActivity.this, app.getComponentFactory().getMainActivityClass());

		// Set before startActivity, so when this activity resumes after the main activity has
		// opened, it finishes itself instead of running shop setup again.
		_done = true;
		if (mainActivityIntent != null) {

			// Data of the launching intent, such as a URI, is forwarded so that the main activity
			// receives it.
			Uri intentUri = getIntent().getData();
			if (intentUri != null) {
				mainActivityIntent.setData(intentUri);
			}

			mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(mainActivityIntent);
		}
	}
}
