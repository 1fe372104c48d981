package com.pelmeria.android.component.checkout.viewcontrollers;

import android.annotation.SuppressLint;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutStep;
import com.pelmeria.ifxshop.R;

/**
 * Base for the checkout screens. Each screen is one step of the checkout with its own state; the
 * "next" item in the navigation bar continues, back and the cancel button of the bottom bar go to
 * the checkout manager.
 */
public abstract class CheckoutViewController extends ViewController implements CheckoutStep
{
	/**
	 * Id of the "next" item; a subclass that adds its own item under this id (e.g. "done") gets
	 * the same handling.
	 */
	protected static final int MENU_NEXT = 11;

	private CheckoutManager _checkoutManager;

	private CheckoutState _state;

	private MenuItem _nextButton;

	public CheckoutViewController(CheckoutManager checkoutManager, CheckoutState state)
	{
		_checkoutManager = checkoutManager;
		_state = state;
	}

	@Override
	public CheckoutState getState()
	{
		return _state;
	}

	public CheckoutManager getCheckoutManager()
	{
		return _checkoutManager;
	}

	/**
	 * The "next" item of the current menu; null until the menu has been prepared once.
	 */
	public MenuItem getNextButton()
	{
		// Points at the item from the latest prepare, so subclasses enable or disable "next"
		// through it rather than keeping their own reference.
		return _nextButton;
	}

	/**
	 * Called by the "next" item; a step moves on through the checkout manager once its input is
	 * complete.
	 */
	protected abstract void onContinue();

	/**
	 * Called by the back key and the back icon.
	 */
	protected void onBack()
	{
		getCheckoutManager().back(this);
	}

	@Override
	public boolean onBackPressed()
	{
		onBack();
		// Returning true consumes back, so the screen is never popped directly; the checkout
		// manager decides where back goes.
		return true;
	}

	/**
	 * The item is added on every prepare, because the navigation controller rebuilds the menu for
	 * the top screen; subclasses add their own items before or after calling this.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		_nextButton = menu.add(Menu.NONE, MENU_NEXT, Menu.NONE, R.string.next);
		MenuItemCompat.setShowAsAction(_nextButton, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_NEXT)
		{
			// Consumed whether or not the step moves on. Staying on the step is left to
			// onContinue.
			onContinue();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A bar with a cancel button that aborts the whole checkout.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateBottomBar(LayoutInflater layoutInflater)
	{
		View bottomBar = layoutInflater.inflate(R.layout.checkout_bottom_bar, null);
		bottomBar.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel calls abort rather than back, so it ends the whole checkout from any
				// step.
				getCheckoutManager().abort();
			}
		});
		return bottomBar;
	}
}
