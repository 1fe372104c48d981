package com.pelmeria.android.component.catalog.tableviewcells.position;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.model.user.position.UnavailableArticlePosition;
import com.pelmeria.android.util.IfxAssert;

/**
 * The position controller for an unavailable position.
 */
public class UnavailableArticlePositionController {
	// fields ======================================================================================
	private TextView _nameView;
	
	// constructors ================================================================================
	/**
	 * Creates an unavailable position controller for the given name view.
	 * @param context the context
	 * @param nameView the view to show the position name, 
	 * must not be null
	 */
	public UnavailableArticlePositionController(Context context, TextView nameView) {
		super();
		// The name view is required up front so that setPosition can write to it without a null
		// check.
		IfxAssert.assertNotNull(nameView, "view must not be null");
		_nameView = nameView;
	}
	
	// business ====================================================================================
	/**
	 * Sets the position.
	 * @param position the position, must not be null
	 */
	public void setPosition(UnavailableArticlePosition position) {
		// Only the article number is shown, because an unavailable position has no name or price
		// to display.
		_nameView.setText(position.getArticleNumber());
	}
}
