/*
 * On tablets, stacks the base bottom bar (the edit toolbar) and a basket total toolbar in one
 * FrameLayout and shows just one of them, depending on edit mode. The edit toolbar starts hidden,
 * so the summary shows first.
 */
package com.pelmeria.sonepar.component.basket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmeria.android.model.user.basket.Basket;

public class SoneparTabletBasketViewController extends SoneparBasketViewController {
	protected static final int MESSAGE_BASKET_UPDATED = 1;
	private View _editToolBar;
	private View _summaryToolBar;
	private TextView _basketTextView;
	private BasketTabletToolbar _basketSummary;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateBottomBar(LayoutInflater inflater) {
		_editToolBar = super.onCreateBottomBar(inflater);
		_editToolBar.setVisibility(View.GONE);
		Basket basket = this.getApp().getBasket();
		_basketSummary = createBasketToolbar(getContext(),  basket, _basketTextView);
		_summaryToolBar = _basketSummary.getView();
		
		FrameLayout frame = new FrameLayout(this.getContext());
		frame.addView(_editToolBar);
		frame.addView(_summaryToolBar);
		return frame;
	}

	@Override
	protected void toggleEditMode() {
		super.toggleEditMode();
		// This runs after super.toggleEditMode, so _editing already holds the new mode.
		if (_editing) {
			_editToolBar.setVisibility(View.VISIBLE);
			_summaryToolBar.setVisibility(View.GONE);
		} else {
			_editToolBar.setVisibility(View.GONE);
			_summaryToolBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A subclass can override this to supply a different toolbar.
	 */
	protected BasketTabletToolbar createBasketToolbar(Context context, Basket basket, TextView basketTextView) {
		return new BasketTabletToolbar(context, basket, basketTextView);
	}
}
