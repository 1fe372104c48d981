/*
 * Lists the stock loader kinds DEFAULT, ARTICLE_DETAIL, POSITION_EDIT_DIALOG and AVAILABILITY.
 */
package com.pelmeria.android.model.shop.stock;

public enum StockLoaderType
{
	DEFAULT,
	ARTICLE_DETAIL, POSITION_EDIT_DIALOG, AVAILABILITY;
}
