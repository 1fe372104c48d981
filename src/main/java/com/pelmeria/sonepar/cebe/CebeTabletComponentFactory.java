/*
 * Tablet counterpart of the phone factory: it returns the same Cebe world view controller class,
 * so both layouts open the same world screen.
 */
package com.pelmeria.sonepar.cebe;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.sonepar.se.SoneparSETabletComponentFactory;

public class CebeTabletComponentFactory extends SoneparSETabletComponentFactory {
	
	// ======================================================
	// Inherited methods.
	// ======================================================

	/* (non-Javadoc)
	 * @see com.pelmeria.android.ComponentFactory#getWorldViewControllerClass()
	 */
	@Override
	public Class<? extends ViewController> getWorldViewControllerClass()
	{
		// Must stay in step with the phone factory's return value.
		return CebeWorldViewController.class;
	}

}
