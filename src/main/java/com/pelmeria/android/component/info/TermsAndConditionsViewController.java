package com.pelmeria.android.component.info;

import com.pelmeria.android.component.common.pages.PageViewController;
import com.pelmeria.android.model.shop.Shop;
import com.pelmeria.android.model.shop.about.About;
import com.pelmeria.android.model.shop.about.AboutObserver;
import com.pelmeria.android.model.shop.information.Information;
import com.pelmeria.android.model.shop.information.InformationListObserver;

import java.util.List;

/**
 * Shows the shop's terms and conditions, the information page that About names.
 */
public class TermsAndConditionsViewController extends PageViewController implements AboutObserver, InformationListObserver
{
	private About _about;

	@Override
	public void onCreate()
	{
		super.onCreate();

		Shop shop = getApp().getShop();
		// Both sources are observed because About and the information list may arrive in either
		// order.
		shop.getInformationList().addObserver(this, false);
		shop.loadAbout(this);
	}

	@Override
	public void onAboutUpdated(About about)
	{
		_about = about;
		updatePage();
	}

	@Override
	public void onInformationsUpdated(List<Information> informations)
	{
		updatePage();
	}

	/**
	 * The page is set once both About and the information list are there.
	 */
	protected void updatePage()
	{
		if (_about != null)
		{
			Information terms = _about.getTermsConditions();
			// Skips setPage when terms or their page are missing, and when the same page object is
			// already shown, so repeated updates do not set it again.
			if (terms != null && terms.getPage() != null && terms.getPage() != getPage())
			{
				setPage(terms.getPage());
			}
		}
	}
}
