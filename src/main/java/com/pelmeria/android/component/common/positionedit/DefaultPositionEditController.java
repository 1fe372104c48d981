/*
 * Assembles the position edit dialog view once, in the constructor. It inflates
 * position_edit_dialog and fills its container, header, footer and quantity-edit slots with child
 * controllers. One Quantity instance is handed both to the price footer, which observes it, and to
 * the swipe quantity editor. The footer's displayed quantity and prices therefore follow that
 * shared Quantity. Which optional parts appear depends on the current user's permissions.
 * setCallback forwards to the quantity editor, which exists as soon as construction ends.
 */
package com.pelmeria.android.component.common.positionedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.common.positionedit.quantityedit.QuantityEditConfig;
import com.pelmeria.android.component.common.positionedit.quantityedit.QuantityEditController;
import com.pelmeria.android.component.common.positionedit.quantityedit.SwipeQuantityEditController;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.price.Price;
import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

public class DefaultPositionEditController implements PositionEditController {

	private Context _context;
	private View _view;
	private EventHandler _eventHandler;

	private Position _position;

	private Quantity _quantity;

	private QuantityEditController _quantityEditController;

	private Article.Observable _article;
	private Price.Observable _price;
	private Stock.Observable _stock;

	private QuantityEditConfig _quantityEditConfig;

	private PositionQuantityPriceController _priceController;

	/**
	 * dialogArgs supplies the article, price and stock observables; quantityAdapter is kept as the
	 * editor config.
	 */
	public DefaultPositionEditController(Context context, Position position, Quantity quantity, QuantityEditConfig quantityAdapter, PositionDialogArgs dialogArgs,
			EventHandler eventHandler) {
		_context = context;
		_position = position;
		_quantityEditConfig = quantityAdapter;
		_quantity = quantity;
		_eventHandler = eventHandler;
		_article = dialogArgs.getArticle();
		_price = dialogArgs.getPrice();
		_stock = dialogArgs.getStock();
		// Runs last, because createView reads every field assigned above.
		_view = createView();
	}

	@Override
	public View getView() {
		return _view;
	}

	private View createView() {
		App app = App.getInstance();
		Context context = _context;
		LayoutInflater inflater = LayoutInflater.from(context);

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.position_edit_dialog, null);
		ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.container);
		ViewGroup headerView = (ViewGroup) rootView.findViewById(R.id.header);
		ViewGroup footerView = (ViewGroup) rootView.findViewById(R.id.footer);
		ViewGroup quantityEditView = (ViewGroup) rootView.findViewById(R.id.quantity_edit_view);

		// The text option row is added only for users with POSITION_TEXT_PERMISSION, and inserting
		// it at index 0 puts it above whatever the container already holds.
		if (app.getUser_2().hasPermission(Permission.POSITION_TEXT_PERMISSION)) {
			// add position option item
			ListItem optionsItem = new OptionListItem(context, _position, _eventHandler);
			contentView.addView(optionsItem.getView(), 0);
		}

		// add availability list item
		AvailabilityHeaderController availabilityController = app.getComponentFactory().createAvailabilityHeaderController(context);
		// The factory may return null, which means no availability header; without READ_STOCK the
		// stock is never subscribed to either.
		if (availabilityController != null && app.getUser_2().hasPermission(Permission.READ_STOCK)) {
			availabilityController.setStock(_stock);
			headerView.addView(availabilityController.getView());
		}

		// add position price item
		_priceController = new DefaultPositionQuantityPriceController(context);
		// setArticle clears all four footer texts, so calling it after setPrice would wipe the
		// loading placeholders that setPrice puts up.
		_priceController.setArticle(_article);
		_priceController.setPrice(_price);
		_priceController.setQuantity(_quantity);
		footerView.addView(_priceController.getView());

		// add quantity edit item
		_quantityEditController = new SwipeQuantityEditController(context);
		_quantityEditController.setConfig(_quantityEditConfig);
		// The footer was given this same Quantity, so it follows changes to it through its
		// observer.
		_quantityEditController.setQuantity(_quantity);
		quantityEditView.addView(_quantityEditController.getView());

		return rootView;
	}

	@Override
	public void setCallback(QuantityEditController.Callback callback) {
		// _quantityEditController is always created by the constructor, so this forward never
		// finds it null.
		_quantityEditController.setCallback(callback);
	}

}
