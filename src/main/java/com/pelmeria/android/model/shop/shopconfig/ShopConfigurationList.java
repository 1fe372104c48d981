/*
 * Resource-backed model of the shop configuration list, fetched through the app's
 * ResourceModelManager, whose configurations can be looked up by domain id. load gets or creates
 * the model for an Ident32 id and subscribes an observer. State changes from the base
 * ResourceModel arrive in onStateChanged and are forwarded to a lazily created Observable, which
 * turns them into updated or unavailable callbacks.
 */
package com.pelmeria.android.model.shop.shopconfig;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.shop.ShopConfiguration;

public class ShopConfigurationList extends ResourceModel<com.pelmeria.android.resources.shop.ShopConfigurationList>
{
	private Observable _observable;

	public ShopConfiguration[] getShopConfigurations()
	{
		return getInstance().getShopConfigurations();
	}

	/**
	 * Linear search returning the first configuration whose domain id matches; it returns null
	 * when the array is null or nothing matches.
	 */
	public ShopConfiguration getShopConfiguration(int domainId)
	{
		ShopConfiguration result = null;
		ShopConfiguration[] shopConfigurations = getInstance().getShopConfigurations();
		if (shopConfigurations != null)
		{
			for (ShopConfiguration shopConfig : shopConfigurations)
			{
				if (shopConfig.getDomainId() == domainId)
				{
					result = shopConfig;
					break;
				}
			}
		}

		return result;
	}

	public Observable getObservable()
	{
		// Created on first use, so every add, remove and notify path shares the same instance.
		if (_observable == null) _observable = new Observable(this);

		return _observable;
	}

	public void addObserver(ShopConfigurationListObserver observer, boolean notifyNow)
	{
		getObservable().addObserver(observer, notifyNow);
	}

	public void removeObserver(ShopConfigurationListObserver observer)
	{
		getObservable().removeObserver(observer);
	}

	@Override
	protected void onStateChanged(ResourceModelState state)
	{
		getObservable().notifyOnStateChanged(state);
	}

	public static class Observable extends ResourceModelObservable<ShopConfigurationList, ShopConfigurationListObserver>
	{
		public Observable(ShopConfigurationList shopConfigurationList)
		{
			super(shopConfigurationList);
		}

		@Override
		public void notifyModelUpdated(ShopConfigurationListObserver observer, ShopConfigurationList shopConfigurationList)
		{
			observer.onShopConfigurationListUpdated(shopConfigurationList);
		}

		@Override
		protected void notifyModelUnavailable(ShopConfigurationListObserver observer, Ident id, int state, int error)
		{
			// Reports the id taken from this observable's getId(), which must be an Ident32 for
			// the cast to succeed.
			int id32 = ((Ident32) getId()).getId32();
			observer.onShopConfigurationListUnavailable(id32, state, error);
		}
	}

	public static void load(int id, ShopConfigurationListObserver observer)
	{
		ResourceModelManager modelManager = App.getInstance().getResourceModelManager();
		// The cast relies on the manager creating a ShopConfigurationList for SHOP_CONFIGURATIONS;
		// notifyNow true asks the observable to notify the new observer right away.
		ShopConfigurationList shopConfigs = (ShopConfigurationList) modelManager.getModel(ResourceId.SHOP_CONFIGURATIONS, new Ident32(id));
		shopConfigs.getObservable().addObserver(observer, true);
	}
}
