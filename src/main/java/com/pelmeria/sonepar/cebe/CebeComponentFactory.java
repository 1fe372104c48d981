/*
 * Phone component factory that keeps everything from the SE factory it extends, except that it
 * supplies the Cebe world view controller class.
 */
package com.pelmeria.sonepar.cebe;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.sonepar.se.SoneparSEComponentFactory;

public class CebeComponentFactory extends SoneparSEComponentFactory {
	
	// ======================================================
	// Inherited methods.
	// ======================================================

	/* (non-Javadoc)
	 * @see com.pelmeria.android.ComponentFactory#getWorldViewControllerClass()
	 */
	@Override
	public Class<? extends ViewController> getWorldViewControllerClass()
	{
		// Only this lookup differs from the parent factory.
		return CebeWorldViewController.class;
	}

}
