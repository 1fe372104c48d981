/*
 * Places the checkout navigation inside a floating container layout. setupView inflates the
 * container, adds the navigation controller's view to the container's anchor group, and makes the
 * container the activity's content.
 */
package com.pelmeria.sonepar.component.checkout;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.checkout.CheckoutActivity;
import com.pelmeria.sonepar.R;

public class SoneparTabletCheckoutActivity extends CheckoutActivity 
{

	// ---------------------------------------
	// Interface [Overridden Methods]
	// ---------------------------------------
	@SuppressLint("InflateParams")
	@Override
	protected void setupView(NavigationController navController)
	{		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View containerView = layoutInflater.inflate(R.layout.floating_container, null);
		ViewGroup anchor = (ViewGroup) containerView.findViewById(R.id.anchor);
		// The view comes from the inherited _navigationController field, not from the
		// navController parameter. addView throws IllegalStateException if this view already has a
		// parent.
		View navigationView = _navigationController.getView();
		anchor.addView(navigationView);
		setContentView(containerView);
	}
}
