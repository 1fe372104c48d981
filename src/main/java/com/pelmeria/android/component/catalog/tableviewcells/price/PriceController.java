package com.pelmeria.android.component.catalog.tableviewcells.price;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.price.PriceObserver;
import com.pelmeria.android.model.shop.price.PriceValue;
import com.pelmeria.android.model.shop.price.RebatePrice;
import com.pelmeria.ifxshop.R;

/**
 * The standard Price Controller.
 */
public class PriceController implements PriceObserver {
	/** the log flag */
	protected static final boolean LOG_DEBUG = false;
	
	// fields ======================================================================================
	private Context _context;
	private Price _price;
	private TextView _priceView;
	private TextView _rebatePriceView;
	private Price.Observable _priceObservable;
	
	// constructors ================================================================================
	/** 
	 * Creates a standard price controller with the given layout resource as a child 
	 * of the container.
	 * @param context the application context
	 * @param container the parent view to add the price layout as a child
	 */
	public PriceController(Context context, ViewGroup container) {
		super();
		_context = context;
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.article_price, container);
		
		_priceView = (TextView)layout.findViewById(R.id.price);
		_rebatePriceView = (TextView)layout.findViewById(R.id.rebateprice);
	}
	
	// business ====================================================================================
	/** 
	 * Sets the PriceObservable to follow.
	 * @param priceObservable the price observable, should not be null
	 */
	public void setPrice(Price.Observable priceObservable) {
		// Detach from the previous observable first, or its late updates would overwrite the new
		// price.
		if (_priceObservable != null) {
			_priceObservable.removeObserver(this);
		}
		// Clears the old price and styling before the new observable delivers, so a recycled cell
		// never shows stale values.
		reset();
		_priceObservable = priceObservable;
		// The true flag is taken to mean the current value is delivered at once, which populates
		// the view during this call.
		_priceObservable.addObserver(this, true);
	}
	
	/** Resets the UI to empty. */
	protected void reset() {
		_price = null;
		
		_priceView.setText(null);
		// Restores the default colour, because updateView switches to the rebate colour and never
		// switches back.
		int priceColor = _context.getResources().getColor(android.R.color.primary_text_light);
		_priceView.setTextColor(priceColor);
		
		// The rebate view is optional, since its lookup can return null when the layout lacks it.
		if (_rebatePriceView != null) {
			_rebatePriceView.setText(null);
			
			int paintFlags = _rebatePriceView.getPaintFlags();
			// The strike-through flag is OR-ed in rather than replacing the flags, so other paint
			// flags are kept; the old price always renders struck through.
			paintFlags = paintFlags | Paint.STRIKE_THRU_TEXT_FLAG;
			_rebatePriceView.setPaintFlags(paintFlags);
			
			_rebatePriceView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Updates the price UI with the received price.
	 * @see com.pelmeria.android.model.shop.price.PriceObserver#onPriceUpdated(com.pelmeria.android.model.shop.price.Price)
	 */
	@Override
	public void onPriceUpdated(Price price) {
		_price = price;
		updateView();
	}

	/**
	 * Clears the UI and shows the unavailable placeholder.
	 * @see com.pelmeria.android.model.shop.price.PriceObserver#onPriceUnavailable(int, int, int)
	 */
	@Override
	public void onPriceUnavailable(int id, int state, int error) {
		reset();
		// reset must come first, because it clears the text this line sets.
		_priceView.setText(R.string.resource_unavailable_placeholder);
	}
	
	/**
	 * Updates the UI.
	 */
	protected void updateView() {
		boolean visible = false;
		// A null price and a hidden price are treated alike, and both clear the view.
		if ((_price != null) && _price.isVisible()) {
			visible = true;
		}
		if (visible) {
			Price price = _price;
			reset();
			_price = price;
			PriceValue priceValue = _price.getValue();
			String priceValueText = priceValue.getFormattedValueWithCurrency();
			_priceView.setText(priceValueText);
			
			// The old price is shown only for a RebatePrice; for a plain price, the rebate view
			// stays as reset left it.
			if ((_price instanceof RebatePrice) && (_rebatePriceView != null)) {
				RebatePrice rebatePrice = (RebatePrice)_price;
				
				PriceValue oldPriceValue = rebatePrice.getOldValue();
				String oldPriceValueText = oldPriceValue.getFormattedValueWithCurrency();
				_rebatePriceView.setText(oldPriceValueText);

				_rebatePriceView.setVisibility(View.VISIBLE);
				
				int rebateColor = _context.getResources().getColor(R.color.rebate_price_price_color);
				_priceView.setTextColor(rebateColor);
			}
		} else {
			reset();
		}
	}
}
