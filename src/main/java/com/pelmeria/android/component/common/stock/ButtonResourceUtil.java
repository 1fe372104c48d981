/*
 * Maps a stock state constant from StockVisualizationStrategy to the drawable or text color used
 * on article-list buttons. Drawables come from the ArticleButton styleable attributes of a
 * caller-supplied style resource, so different button styles can supply their own image for each
 * state. Text colors come from fixed color resources. The locked, read-only and disabled variants
 * bypass the state switch.
 */
package com.pelmeria.android.component.common.stock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.pelmeria.ifxshop.R;

/**
 * Helper class for obtaining drawables and text colors for the buttons in
 * article lists based on their stock state.
 * 
 */
public class ButtonResourceUtil {

	private static final boolean LOG_DEBUG = false;

	/**
	 * Gets the appropriate drawable for the button based on the given status
	 * code.
	 * 
	 * @return The drawable for the button
	 */
	public static Drawable getButtonDrawable(Context context, int buttonState, int buttonStyle) {
		// Holds an index into the ArticleButton styleable array, not a drawable id; an unmatched
		// state is logged and leaves the index at 0.
		int imgResId = 0;

		switch (buttonState) {
		case StockVisualizationStrategy.STATE_IN_STOCK_DEFAULT_STORE:
			imgResId = com.pelmeria.ifxshop.R.styleable.ArticleButton_inStockDefaultStore;
			break;

		case StockVisualizationStrategy.STATE_IN_STOCK_OTHER_STORE:
			imgResId = com.pelmeria.ifxshop.R.styleable.ArticleButton_inStockOtherStore;
			break;

		case StockVisualizationStrategy.STATE_IN_STOCK_DELIVERY:
			imgResId = com.pelmeria.ifxshop.R.styleable.ArticleButton_inStockDelivery;
			break;

		case StockVisualizationStrategy.STATE_OUT_OF_STOCK:
			imgResId = com.pelmeria.ifxshop.R.styleable.ArticleButton_outOfStock;
			break;

		case StockVisualizationStrategy.STATE_DISABLED:
			imgResId = com.pelmeria.ifxshop.R.styleable.ArticleButton_disabled;
			break;

		case StockVisualizationStrategy.STATE_UNKNOWN:
			imgResId = com.pelmeria.ifxshop.R.styleable.ArticleButton_unknown;
			break;

		default:
			Log.e("IFXShop", "Unknown button state: " + buttonState);
			break;
		}

		// Reads the ArticleButton attributes from the style given by buttonStyle, so the same
		// state yields different images for different styles.
		TypedArray a = context.obtainStyledAttributes(buttonStyle, com.pelmeria.ifxshop.R.styleable.ArticleButton);

		Drawable d = a.getDrawable(imgResId);
		// The drawable is fetched before recycle, because a TypedArray must not be read after it
		// has been recycled.
		a.recycle();
		return d;
	}
	
	/**
	 * Same lookup as getButtonDrawable, but for the fixed locked attribute, independent of any
	 * stock state.
	 */
	public static Drawable getLockedButtonDrawable(Context context, int buttonStyle) {
		TypedArray a = context.obtainStyledAttributes(buttonStyle, com.pelmeria.ifxshop.R.styleable.ArticleButton);

		Drawable d = a.getDrawable(com.pelmeria.ifxshop.R.styleable.ArticleButton_locked);
		a.recycle();
		return d;
	}
	
	/**
	 * Returns the readOnly attribute's drawable from the given style and recycles the array after
	 * the read.
	 */
	public static Drawable getReadOnlyButtonDrawable(Context context, int buttonStyle) {
		TypedArray a = context.obtainStyledAttributes(buttonStyle, com.pelmeria.ifxshop.R.styleable.ArticleButton);
		
		Drawable d = a.getDrawable(com.pelmeria.ifxshop.R.styleable.ArticleButton_readOnly);
		a.recycle();
		return d;
	}

	/**
	 * Gets the appropriate text color for the button based on the given status
	 * code.
	 * 
	 * @return The text color
	 */
	public static int getTextColor(Context context, int buttonState) {
		// Unlike the drawable lookup, this holds a color resource id and no style is involved; an
		// unmatched state is logged and leaves the id at 0.
		int colorResId = 0;

		switch (buttonState) {
		case StockVisualizationStrategy.STATE_IN_STOCK_DEFAULT_STORE:
			colorResId = com.pelmeria.ifxshop.R.color.quantity_inStockDefaultStore;
			break;

		case StockVisualizationStrategy.STATE_IN_STOCK_OTHER_STORE:
			colorResId = com.pelmeria.ifxshop.R.color.quantity_inStockOtherStore;
			break;

		case StockVisualizationStrategy.STATE_IN_STOCK_DELIVERY:
			colorResId = com.pelmeria.ifxshop.R.color.quantity_inStockDelivery;
			break;

		case StockVisualizationStrategy.STATE_OUT_OF_STOCK:
			colorResId = com.pelmeria.ifxshop.R.color.quantity_outOfStock;
			break;

		case StockVisualizationStrategy.STATE_DISABLED:
			colorResId = com.pelmeria.ifxshop.R.color.quantity_disabled;
			break;

		case StockVisualizationStrategy.STATE_UNKNOWN:
			colorResId = com.pelmeria.ifxshop.R.color.quantity_unknown;
			break;

		default:
			Log.e("IFXShop", "Unknown button state: " + buttonState);
			break;
		}
		
		return context.getResources().getColor(colorResId);
	}

	/**
	 * Locked buttons use one fixed color resource, whatever the stock state.
	 */
	public static int getLockedTextColor(Context context) {
		return context.getResources().getColor(com.pelmeria.ifxshop.R.color.quantity_locked);
	}
	
	/**
	 * Gives the same color that getTextColor returns for STATE_DISABLED.
	 */
	public static int getDisabledTextColor(Context context) {
		return context.getResources().getColor(com.pelmeria.ifxshop.R.color.quantity_disabled);
	}
}
