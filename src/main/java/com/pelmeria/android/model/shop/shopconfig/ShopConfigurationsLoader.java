/*
 * Loads the shop configuration list with id 0 for one observer, optionally behind a cancelable
 * loading dialog, and forwards a single result. The _done flag makes the first of an update, an
 * unavailable report or a cancel win, so model callbacks that arrive after it are dropped.
 */
package com.pelmeria.android.model.shop.shopconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.common.fontwidgets.FontLoadDialog;

@SuppressLint("HandlerLeak")
public class ShopConfigurationsLoader implements ShopConfigurationListObserver
{
	private ShopConfigurationListObserver _observer;
	private boolean _showLoadingIndicator;
	private Context _context;

	/**
	 * Set once a result or cancel has been forwarded; the model callbacks check it before
	 * forwarding.
	 */
	private boolean _done;

	public ShopConfigurationsLoader(Context context, ShopConfigurationListObserver observer, boolean showLoadingIndicator)
	{
		super();

		if (observer == null) throw new IllegalArgumentException("observer cannot be null");

		_context = context;
		_observer = observer;
		_showLoadingIndicator = showLoadingIndicator;
	}

	public void execute()
	{
		if (_showLoadingIndicator) showLoadingIndicator();

		ShopConfigurationList.load(0, this);
	}

	public synchronized void cancel()
	{
		if (_showLoadingIndicator) hideLoadingIndicator();

		_done = true;

		// A canceled load is reported as an update with a null list, so the observer must handle
		// null.
		_observer.onShopConfigurationListUpdated(null);
	}

	@Override
	public synchronized void onShopConfigurationListUpdated(ShopConfigurationList shopConfigurationList)
	{
		if (!_done)
		{
			if (_showLoadingIndicator) hideLoadingIndicator();

			_observer.onShopConfigurationListUpdated(shopConfigurationList);

			_done = true;
		}
	}

	@Override
	public void onShopConfigurationListUnavailable(int id, int state, int error)
	{
		if (!_done)
		{
			if (_showLoadingIndicator) hideLoadingIndicator();

			_observer.onShopConfigurationListUnavailable(id, state, error);

			_done = true;
		}
	}

	private void showLoadingIndicator()
	{
		if (_showLoadingIndicator)
		{
			FontLoadDialog.show(_context, null, null, 150);
			// Canceling the dialog runs cancel(), which dismisses it and reports null.
			FontLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					cancel();
				}
			});
		}
	}

	private void hideLoadingIndicator()
	{
		if (_showLoadingIndicator) FontLoadDialog.dismiss();
	}
}
