/*
 * Drives setting up or changing the active shop. It gets candidate shops from the shop selection
 * service, picks one automatically or asks the user, optionally logs out before switching, then
 * logs in and syncs if needed. A switch opened with startShopChange is committed when no sync is
 * needed or the sync succeeds, and rolled back when the sync fails. The in-progress flag makes
 * setupShop ignore calls while a flow runs. finish clears it and reports success or failure to the
 * listener, and the retry dialog clears it before starting again.
 */
package com.pelmeria.android.service.shopselection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.StorageError;
import com.pelmeria.android.ifxcore.SyncHandle;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.android.service.login.LoginService;
import com.pelmeria.android.service.login.LogoutResponseHandler;
import com.pelmeria.android.service.sync.DefaultSyncErrorHandler;
import com.pelmeria.android.service.sync.SyncDialog;
import com.pelmeria.android.service.sync.SyncService;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopSelectionManagerImpl implements ShopSelectionManager {
	
	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;

	/**
	 * True from the start of setupShop until finish; while true, further setupShop calls return
	 * without doing anything or notifying their listener.
	 */
	private boolean _inProgress;
	
	public ShopSelectionManagerImpl() {
	}
	
	@Override
	public void setupShop(final ActivityBase activity, final ShopSelectionListener listener) {
			
		if (!_inProgress) {
			_inProgress = true;
			
			App app = activity.getApp();
			
			ShopSelectionService shopSelectionService = app.getShopSelectionService();
			
			shopSelectionService.setupShop(activity, true, new ShopSelectionService.Callback() {

				@Override
				public void onShopSelectionNeeded(
						List<ShopConfiguration> shopConfigs) {
					chooseShop(activity, shopConfigs, listener);
				}

				@Override
				public void onShopSelectionError(CoreError error) {
					showRetryDialog(activity, error, listener);
				}

				@Override
				public void onShopSelectionCompleted(ShopConfiguration shopConfig) {
					loginAndSyncIfNeeded(activity, listener);
				}
				
				@Override
				public void onShopsChanged(List<ShopConfiguration> shopConfigs) {
					handleChangedShops(activity, shopConfigs, listener);
				}
				
				
			});
			
		}
	}
	
	@Override
	public void selectShop(final ActivityBase activity, final int shopId, final ShopSelectionListener listener) {

		App app = activity.getApp();
		
		User user = app.getUser_2();
		
		// Logs out first only when all three conditions hold: the user is logged in, the config
		// asks for logout on shop change, and the requested shop differs from the current one. A
		// failed logout still continues to the switch; only a cancelled logout ends the flow with
		// failure.
		if (user.isLoggedIn() && app.getConfigBool(R.bool.logoutOnShopChange) && shopId != user.getSelectedShopId()) {
			LoginManager loginManager = app.getLoginManager();
			
			loginManager.logout(activity,  new LogoutResponseHandler() {
				
				@Override
				public void logoutRequestCompleted() {
					doSelectShop(activity, shopId, listener);					
				}
				
				@Override
				public void logoutRequestFailed(Exception e) {
					doSelectShop(activity, shopId, listener);
				}
				
				@Override
				public void logoutRequestCancelled() {
					finish(false, listener);
				}
			});
		} else {
			doSelectShop(activity, shopId, listener);
		}
	}

	private void doSelectShop(ActivityBase activity, int shopId, ShopSelectionListener listener) {

		App app = activity.getApp();
		
		if (app.getConfigBool(R.bool.logoutOnShopChange)){
			// make sure user is not anonymous
			app.getUser_2().setAnonymous(false);
		}
		
		ShopSelectionService shopSelectionService = app.getShopSelectionService();
				
		// Opens the shop change that syncIfNeeded or startSync later commits or rolls back.
		shopSelectionService.startShopChange(shopId);
		
		// Trigger a login if required
		loginAndSyncIfNeeded(activity, listener);
	}

	private void chooseShop(ActivityBase activity, List<ShopConfiguration> shopConfigs,
			ShopSelectionListener listener) {
		ShopConfiguration selectedShopConfig = null;
		
		// With several shops, auto-selection needs exactly one locale match; zero or several
		// matches fall back to the dialog.
		if (shopConfigs.size() == 1) {
		
			// We only have one configuration, select it automatically
			selectedShopConfig = shopConfigs.get(0);
		
		} else {
			List<ShopConfiguration> matchingShopConfigs = getMatchingShopConfigurations(shopConfigs);
			
			if (matchingShopConfigs.size() == 1) {
				// One shop matched language and country
				selectedShopConfig = matchingShopConfigs.get(0);
			}
		}
		
		// Both outcomes reach selectShop, directly or from the dialog, so the logout check applies
		// to automatic picks too.
		if (selectedShopConfig != null) {
			// Auto shop selection has been successful
			selectShop(activity, selectedShopConfig.getDomainId(), listener);
		} else {
			// Auto shop selection failed, need to prompt for shop
			showShopSelectionDialog(activity, shopConfigs, listener);
		}
	}

	private void handleChangedShops(ActivityBase activity, List<ShopConfiguration> shopConfigs, ShopSelectionListener listener) {
		
		ShopConfiguration selectedShopConfig = null;

		// Unlike chooseShop, a changed list is not matched against the locale: only a single
		// remaining shop is picked automatically, otherwise the user chooses.
		if (shopConfigs.size() == 1) {

			// We only have one configuration, select it automatically
			selectedShopConfig = shopConfigs.get(0);
		}
		
		if (selectedShopConfig != null) {
			// Auto shop selection has been successful
			selectShop(activity, selectedShopConfig.getDomainId(), listener);
		} else {
			// Auto shop selection failed, need to prompt for shop
			showShopSelectionDialog(activity, shopConfigs, listener);
		}
	}
	
	
	private void loginAndSyncIfNeeded(final ActivityBase activity, final ShopSelectionListener listener) {
		App app = activity.getApp();
		LoginService loginService = app.getLoginService();
		
		// A failed login is not fatal: both login outcomes continue to syncIfNeeded, so the flow
		// goes on with the shop even if login did not succeed.
		if (loginService.isLoginNeeded()) {
			LoginManager loginManager = app.getLoginManager();

			loginManager.loginOnAppStart(activity, new LoginManager.LoginCallback() {
				
				@Override
				public void onLoginFailed() {
					syncIfNeeded(activity, listener);
				}
				
				@Override
				public void onLoginCompleted() {
					syncIfNeeded(activity, listener);
				}
			});

		} else {
			syncIfNeeded(activity, listener);
		}

	}
	
	
	private void syncIfNeeded(final ActivityBase activity, final ShopSelectionListener listener) {

		App app = activity.getApp();
		ShopSelectionService shopSelectionService = app.getShopSelectionService();
		
		shopSelectionService.getSelectedShopId();
		
		shopSelectionService.updateSelectedDomainId();

		SyncService syncService = app.getSyncService();

		// With no sync due, an open shop change is committed right away and the flow ends
		// successfully.
		if (syncService.isSyncNeeded()) {

			startSync(activity, listener);

		} else {
			
			if (shopSelectionService.isInShopChangeTransaction()) {
				shopSelectionService.commitShopChange();
			}
			
			finish(true, listener);
		}
	}

	private void finish(boolean value, ShopSelectionListener listener) {
		_inProgress = false;
		
		// The listener is called after the flag is cleared, so it may start a new setupShop from
		// inside the callback.
		listener.onShopSelected(value);
	}

	private void startSync(final ActivityBase activity,
			final ShopSelectionListener listener) {

		final App app = activity.getApp();
		Context context = activity;
		
		final ShopSelectionService shopSelectionService = app.getShopSelectionService();
		
		SyncService syncService = app.getSyncService();

		syncService.startSync(new SyncService.SyncCompletionListener() {

			@Override
			public void onSyncFinished(SyncHandle syncHandle) {
				if (shopSelectionService.isInShopChangeTransaction()) {
					shopSelectionService.commitShopChange();
				}
				
				finish(true, listener);
			}

			@Override
			public void onSyncFailed(SyncHandle syncHandle) {
				
				// On a failed sync during a shop change, the change is rolled back, and
				// credentials are cleared when logout-on-change is configured. The selected domain
				// id is updated again after the rollback before failure is reported.
				if (shopSelectionService.isInShopChangeTransaction()) {
					shopSelectionService.rollbackShopChange();			
					
					// Logout on shop change and logout on failed sync!
					if (app.getConfigBool(R.bool.logoutOnShopChange)) {
						User user = app.getUser_2();
						user.clearCredentials();
					}
					
					shopSelectionService.updateSelectedDomainId();
					
					finish(false, listener);
				} else {
					finish(false, listener);
				}
			}

		}, new SyncDialog(context), new DefaultSyncErrorHandler(activity));
		
	}

	private void showShopSelectionDialog(final ActivityBase activity,
			final List<ShopConfiguration> shopConfigs,
			final ShopSelectionListener listener) {

		String[] choices = new String[shopConfigs.size()];
		
		for (int i = 0; i < shopConfigs.size(); i++) {
			choices[i] = shopConfigs.get(i).getName();
		}

		// Default choice
		int selectedShopIndex = 0;
				
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.shop_selection);

		// Passing no click listener leaves the list as plain radio choices; the checked row is
		// read only when OK is pressed. The first shop is preselected, so OK without touching the
		// list picks index 0.
		builder.setSingleChoiceItems(choices, selectedShopIndex, null);

		builder
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								int selectedShopIndex = ((AlertDialog) dialog)
										.getListView()
										.getCheckedItemPosition();
								ShopConfiguration shopConfig = shopConfigs
										.get(selectedShopIndex);

								selectShop(activity, shopConfig.getDomainId(), listener);
							}

						});
		
		// Cancelling, for example with back, ends the flow as failed; touching outside does not
		// cancel because of the setting below.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finish(false, listener);
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		activity.showDialog(dialog);
	}

	private List<ShopConfiguration> getMatchingShopConfigurations(
			List<ShopConfiguration> shopConfigurations) {
		List<ShopConfiguration> matchingShopConfigurations = new ArrayList<ShopConfiguration>();
		List<ShopConfiguration> matchingLangShopConfigurations = new ArrayList<ShopConfiguration>();

		// Example: default locale en_US with shops (en,US), (en,GB), (de,DE). Two shops match en,
		// so they are filtered by country and only (en,US) remains; chooseShop then picks it. With
		// locale en_AU no shop passes the country step, the result is empty and the dialog is
		// shown. If only one shop matches the language, it is returned without the country check.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String country = locale.getCountry();

		// We've got 0..n ShopConfigurations, iterate through the list and
		// collect the ones matching the current language
		for (ShopConfiguration shopConfig : shopConfigurations) {
			if (shopConfig.getLanguage().equals(language)) {
				matchingLangShopConfigurations.add(shopConfig);
			}
		}

		// Make sure we've got more than one config to filter it further down
		if (matchingLangShopConfigurations.size() > 1) {
			for (ShopConfiguration shopConfig : matchingLangShopConfigurations) {
				if (shopConfig.getCountry().equals(country)) {
					matchingShopConfigurations.add(shopConfig);
				}
			}
		} else {
			// language did either not match at all or we only have one, we
			// return the language matches
			matchingShopConfigurations.addAll(matchingLangShopConfigurations);
		}

		return matchingShopConfigurations;
	}

	private void showRetryDialog(final ActivityBase activity,
			CoreError error, final ShopSelectionListener listener) {

		Context context = activity;
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setBackKeyAsButtonClick(DialogInterface.BUTTON_NEGATIVE);
		builder.setTitle(context.getString(R.string.error));

		// The error code picks the message through getErrorMessage; unknown codes get a generic
		// text.
		String errorMessage = getErrorMessage(context, error.getCode());

		builder.setMessage(errorMessage);

		builder.setPositiveButton(R.string.retry,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is cleared first because setupShop ignores calls while it is
						// set.
						_inProgress = false;
						setupShop(activity, listener);
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish(false, listener);
					}
				});

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		activity.showDialog(dialog);
	}

	private String getErrorMessage(Context context, int errorCode) {
		int id;
		// Maps the four remote storage error kinds to specific messages: transport to no network,
		// temporary to maintenance, permanent to an update prompt, other to unknown server error.
		// Any other code gets an unknown error message.
		switch (errorCode) {
		case StorageError.REMOTE_TRANSPORT:
			id = R.string.no_network_connection;
			break;
		case StorageError.REMOTE_TEMPORARY:
			id = R.string.maintenance_mode;
			break;
		case StorageError.REMOTE_PERMANENT:
			id = R.string.update_application_due_to_sync_error;
			break;
		case StorageError.REMOTE_OTHER:
			id = R.string.unknown_server_error;
			break;
		default:
			id = R.string.unknown_error;
			break;
		}

		return context.getString(id);
	}

}
