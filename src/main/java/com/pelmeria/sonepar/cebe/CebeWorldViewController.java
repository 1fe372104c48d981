/*
 * World screen that sets the action bar logo while it is visible and clears it when it disappears,
 * adding only this to the SE world controller.
 */
package com.pelmeria.sonepar.cebe;

import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.cb.R;
import com.pelmeria.sonepar.se.component.world.SoneparSEWorldViewController;

/**
 * The world view controller.
 */
public class CebeWorldViewController extends SoneparSEWorldViewController {

	// ======================================================
	// Inherited Methods.
	// ======================================================
	
	@Override
	public void onAppear(ViewControllerTransition transition)
	{
		super.onAppear(transition);
		// Runs after the parent's appear handling, so the logo is set last.
		showIcon();
	}

	@Override
	public void onDisappear(ViewControllerTransition transition)
	{
		// Reverses the order of onAppear: the logo is removed before the parent runs its own
		// disappear handling.
		hideIcon();
		super.onDisappear(transition);
	}

	// ======================================================
	// Implementation.
	// ======================================================
	
	private void showIcon()
	{
		getNavigationBar().setLogo(R.drawable.actionbar_logo);
	}

	private void hideIcon()
	{
		// Passing null removes the logo rather than setting another one.
		getNavigationBar().setLogo(null);
	}

}
