/*
 * A summary position cell for this market that fills its view from a SummaryArticlePositionModel:
 * the quantity, an optional line of position text, the article name and number, and the price. The
 * nested factory creates these cells for list items, with no event handler and no configuration.
 */
package com.pelmeria.sonepar.se.component.checkout.summary;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.component.checkout.summary.SummaryArticlePositionModel;
import com.pelmeria.android.component.common.tableviewcells.CellConfiguration;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.sonepar.component.checkout.summary.SoneparSummaryPositionCell;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.xml.elektroskandia.types.ElektroskandiaSummaryArticlePositionFields;

public class SoneparSESummaryPositionCell extends SoneparSummaryPositionCell  {
	
	public SoneparSESummaryPositionCell(Context context, EventHandler eventHandler, CellConfiguration configuration) {
		super(context, eventHandler, configuration);
	}

	@Override
	public void setCellModel(Object cellModel) {

		// Any other model type is rejected with IllegalArgumentException. A null model also fails
		// the instanceof test, and then getClass() throws a NullPointerException while the message
		// is built.
		if (!(cellModel instanceof SummaryArticlePositionModel)) {
			throw new IllegalArgumentException(
					"Unsupported model class: " + cellModel.getClass().getCanonicalName());
		}

		SummaryArticlePositionModel pricedPosition = (SummaryArticlePositionModel) cellModel;
		_model = pricedPosition;

		Article.Observable articleObservable = _model.getArticleObservable();
		Position position = _model.getPosition();

		TextView quantityView = (TextView) getView().findViewById(R.id.quantity);
		quantityView.setText(String.valueOf(position.getQuantity()));

		TextView positionTextView = (TextView) getView().findViewById(R.id.position_text);
		// The position fields are cast to the Elektroskandia type, so fields of any other type
		// throw ClassCastException.
		ElektroskandiaSummaryArticlePositionFields summaryArticleFields = (ElektroskandiaSummaryArticlePositionFields) _model
				.getSummaryArticlePosition().getSummaryArticlePositionFields();
		// Both branches set the text and the visibility, so a cell given a new model never keeps
		// the previous text. GONE hides the line without leaving empty space.
		if (summaryArticleFields == null) {
			positionTextView.setText(null);
			positionTextView.setVisibility(View.GONE);
		} else {
			positionTextView.setText(summaryArticleFields.getText());
			positionTextView.setVisibility(View.VISIBLE);
		}

		// The inherited name, number and price controllers are bound to observables, not to fixed
		// values.
		_nameController.setArticle(articleObservable);
		_numberController.setArticle(articleObservable);
		Price.Observable observable = pricedPosition.getPrice().getObservable();
		_priceController.setPrice(observable);
	}
	
	public static class SoneparSESummaryPositionCellFactory extends com.pelmeria.sonepar.component.checkout.summary.SoneparSummaryPositionCell.SoneparSummaryPositionCellFactory {

		public SoneparSESummaryPositionCellFactory(Context context) {
			super(context);
		}

		@Override
		protected SoneparSummaryPositionCell createSummaryPositionCell() {
			return new SoneparSESummaryPositionCell(_context, null, null);
		}
		
	}

}
