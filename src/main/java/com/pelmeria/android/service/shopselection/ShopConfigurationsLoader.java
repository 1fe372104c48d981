/*
 * Loads the shop configuration list through the resource manager and delivers at most one result,
 * loaded or failed, to a receiver. Resource callbacks are turned into messages on a Handler, so
 * the receiver is called on the thread that created this loader, not the thread reporting the
 * load. Cancel, which the optional loading dialog also triggers, reports a cancellation error. The
 * done flag then drops whichever of cancellation or the real result arrives second.
 */
package com.pelmeria.android.service.shopselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.pelmeria.android.common.fontwidgets.FontLoadDialog;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourcesListenerBase;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.resources.shop.ShopConfigurationList;

@SuppressLint("HandlerLeak")
public class ShopConfigurationsLoader {

	private static final int MESSAGE_LOADED = 0;
	private static final int MESSAGE_ERROR = 1;
	
	private ResourceManager _rm;
	private Context _context;
	private ShopConfigurationsReceiver _receiver;
	private boolean _showLoadingIndicator;
	private boolean _isDone;

	public ShopConfigurationsLoader(Context context, ResourceManager rm, ShopConfigurationsReceiver receiver, boolean showLoadingIndicator) {

		if (receiver == null)
			throw new IllegalArgumentException("receiver cannot be null");
		
		_rm = rm;
		_context = context;
		_receiver = receiver;
		_showLoadingIndicator = showLoadingIndicator;
	}

	public ShopConfigurationsReceiver getReceiver() {
		return _receiver;
	}

	public void setReceiver(ShopConfigurationsReceiver receiver) {
		_receiver = receiver;
	}

	/**
	 * Executes the ShopConfiguration request loading.
	 */
	public void execute() {

		if (_showLoadingIndicator)
			showLoadingIndicator();

		// Each listener callback only posts a message, so the real handling happens on the
		// handler's thread.
		_rm.loadInstance(0, new Ident32(0), new ResourcesListenerBase() {

			@Override
			public void resourceLoaded(int resourceId, Ident key,
					Object resource, boolean hasFollowUp, Object userData) {

				Message msg = new Message();
				msg.what = MESSAGE_LOADED;
				msg.obj = resource;
				// The follow-up flag travels in arg1 as 1 or 0 and is turned back into a boolean
				// in handleMessage.
				msg.arg1 = hasFollowUp ? 1 : 0;
				_handler.sendMessage(msg);
			}

			@Override
			public void resourceLoadFailed(int resourceId, Ident key,
					CoreError error, Object userData) {

				Message msg = new Message();
				msg.what = MESSAGE_ERROR;
				msg.obj = error;
				_handler.sendMessage(msg);
			}

		}, null);

	}

	/**
	 * Cancels the loading of ShopConfigurations.
	 */
	public synchronized void cancel() {

		if (_showLoadingIndicator)
			hideLoadingIndicator();
		
		// Goes through the same done-guarded path as a real error, so a load finishing after
		// cancel is ignored, and a cancel after the result does nothing.
		doLoadShopConfigurationsError(new CoreError("ShopConfiguration", 0, "Cancelled", null));
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread
	 * constructing this loader, which must have one.
	 */
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LOADED:
				ShopConfigurationList list = (ShopConfigurationList) msg.obj;
				boolean hasFollowUp = msg.arg1 == 1 ? true : false;
				doSetShopConfigurations(list, hasFollowUp);
				break;
			case MESSAGE_ERROR:
				CoreError coreError = (CoreError) msg.obj;
				doLoadShopConfigurationsError(coreError);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private synchronized void doSetShopConfigurations(
			ShopConfigurationList shopConfigurations, boolean hasFollowUp) {

		if (!_isDone) {
			if (_showLoadingIndicator)
				hideLoadingIndicator();
			
			_receiver.onShopConfigurationsLoaded(shopConfigurations, hasFollowUp);
			// Set after the receiver call, and both result paths check it under the same lock, so
			// the receiver sees only the first outcome.
			_isDone = true;
		}
	}

	private synchronized void doLoadShopConfigurationsError(CoreError error) {

		if (!_isDone) {
			if (_showLoadingIndicator)
				hideLoadingIndicator();
			
			_receiver.onShopConfigurationsLoadError(error);
			_isDone = true;
		}
	}
	
	private void showLoadingIndicator() {
		if (_showLoadingIndicator) {
			FontLoadDialog.show(_context, null, null, 150);
			
			FontLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel();
				}
			});
		}
	}

	private void hideLoadingIndicator() {
		if (_showLoadingIndicator) {
			FontLoadDialog.dismiss();
		}
	}
}
