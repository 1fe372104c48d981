package com.pelmeria.android.component.common.positionedit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.positionedit.event.EditPositionTextEvent;
import com.pelmeria.android.component.common.positionedit.quantityedit.DefaultPositionQuantityEditConfig;
import com.pelmeria.android.component.common.positionedit.quantityedit.QuantityEditController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.stock.Stock;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.StaticToast;
import com.pelmeria.android.util.TextEnterDialog;
import com.pelmeria.ifxshop.R;

import java.util.Collections;

/**
 * Shows the position dialog, which edits the quantity (and, with the permission, the text) of a
 * position: for a new basket position, for a position of a list, or for a configured article that
 * is copied to the basket. The content comes from the factory's PositionEditController.
 */
public class PositionDialogFactory
{
	private static final boolean LOG_DEBUG = false;

	/**
	 * Edits a position in its own list: OK stores the new quantity, the delete button of the
	 * quantity editor removes the position.
	 */
	public void showPositionEditDialog(Context context, final Position position, TrackCategory trackCategory, final PositionEditedListener listener)
	{
		// The dialog edits a copy, so Cancel or a tap outside leaves the position unchanged; only
		// OK sets the quantity and saves.
		final Position editedPosition = (Position) position.copyForEditing();
		// Shared with the edit controller, which changes it; its value is read back only when a
		// button is pressed.
		final Quantity quantity = new Quantity(position.getQuantity());

		final AlertDialog dialog = createDialog(context, editedPosition, createDialogArgs(editedPosition), quantity, R.string.change_quantity);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				editedPosition.setQuantity(quantity.getValue());
				editedPosition.savePosition();
				notifyEdited(listener, editedPosition);
			}
		});
		dialog.show();
	}

	/**
	 * Adds a new position for the article to the basket; modifyQuantity is the preset quantity,
	 * or -1 for one quantity step.
	 */
	public void showAddToBasketDialog(final Context context, Article article, int modifyQuantity, final TrackCategory trackCategory, final TrackContext trackContext,
			final PositionEditedListener listener)
	{
		final Basket basket = App.getInstance().getBasket();
		// -1 asks for one quantity step: with a step of 6 the dialog starts at 6, while a preset
		// of 3 starts at 3 whatever the step.
		int initialQuantity = modifyQuantity != -1 ? modifyQuantity : article.getQuantityStep();
		// Unless the factory puts this position into a list, createDialog turns off deleting for
		// it.
		final Position position = basket.getPositionFactory().createArticlePosition(article.getArticleId(), initialQuantity);
		final Quantity quantity = new Quantity(initialQuantity);

		Article.Observable articleObservable = article.getObservable();
		// Price and stock come from the article here, not from the position as in
		// createDialogArgs.
		PositionDialogArgs args = new PositionDialogArgs(articleObservable, articleObservable.loadPrice(), articleObservable.loadStock());
		final AlertDialog dialog = createDialog(context, position, args, quantity, R.string.add_to_basket);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.add_to_basket), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				position.setQuantity(quantity.getValue());
				int added = basket.addPosition(position);
				// addPosition's result, not the dialog quantity, drives the toast and tracking; 0
				// or less means nothing was added, so nothing is saved or reported.
				if (added > 0)
				{
					basket.save();
					showAddedToBasketToast(context, added);
					// The cast relies on createArticlePosition returning a
					// StandardArticlePosition; any other type throws here.
					App.getInstance().getTracker().trackEvent(trackCategory, trackContext, DefaultTrackAction.ExportToBasket, ((StandardArticlePosition) position).getArticleId(), added);
					notifyEdited(listener, position);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Copies a position that is not in the basket (a configured article) to the basket, with the
	 * quantity chosen in the dialog.
	 */
	public void showCopyToBasketDialog(Context context, Position position, final TrackCategory trackCategory, final TrackContext trackContext,
			final PositionEditedListener listener)
	{
		// The source position keeps its quantity; copyToBasket sets the chosen quantity on the
		// copy.
		final Position editedPosition = (Position) position.copyForEditing();
		final Quantity quantity = new Quantity(position.getQuantity());

		final AlertDialog dialog = createDialog(context, editedPosition, createDialogArgs(editedPosition), quantity, R.string.add_to_basket);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.add_to_basket), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				copyToBasket(editedPosition, quantity.getValue(), trackCategory, trackContext, listener);
			}
		});
		dialog.show();
	}

	/**
	 * For a changed copy of a basket position: add it to the basket as a new position, or store it
	 * in place of the one it was copied from.
	 */
	public void showPositionAddOrReplaceDialog(Context context, final Position position, final TrackCategory trackCategory, final TrackContext trackContext,
			final PositionEditedListener listener)
	{
		// No copy is made here: both buttons set the quantity on the given position itself.
		final Quantity quantity = new Quantity(position.getQuantity());

		final AlertDialog dialog = createDialog(context, position, createDialogArgs(position), quantity, R.string.change_quantity);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.add_to_basket), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				copyToBasket(position, quantity.getValue(), trackCategory, trackContext, listener);
			}
		});
		// Save stores the changed position with savePosition; the positive button copies it to the
		// basket instead.
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.save), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				position.setQuantity(quantity.getValue());
				position.savePosition();
				notifyEdited(listener, position);
			}
		});
		dialog.show();
	}

	/**
	 * Article, unit price and stock of a position; positions of other kinds show none of them.
	 */
	protected PositionDialogArgs createDialogArgs(Position position)
	{
		// Other position kinds keep article and stock null, but loadPrice is still called, so
		// every kind must yield a price here.
		Article.Observable article = null;
		Stock.Observable stock = null;
		if (position instanceof StandardArticlePosition)
		{
			article = ((StandardArticlePosition) position).getArticleObservable();
			stock = article.loadStock();
		}
		else if (position instanceof ConfigArticlePosition)
		{
			article = ((ConfigArticlePosition) position).getConfigArticle();
			stock = ((ConfigArticlePosition) position).loadStock();
		}
		return new PositionDialogArgs(article, position.loadPrice().getBasePrice(), stock);
	}

	/**
	 * Builds the dialog around the factory's PositionEditController; the caller adds the positive
	 * button. The quantity editor's delete button removes the position from its list.
	 */
	protected AlertDialog createDialog(final Context context, final Position position, PositionDialogArgs args, Quantity quantity, int titleResId)
	{
		App app = App.getInstance();
		// Deletability below is checked by id, not by object, so an edit copy counts as listed
		// when its id is in its position list.
		DefaultPositionQuantityEditConfig config = new DefaultPositionQuantityEditConfig(context, position, args.getArticle(), args.getStock());
		// Only positions that are already in a list can be deleted from the dialog.
		if (position.getPositionList() == null || !position.getPositionList().contains(position.getId()))
		{
			config.setDeletable(false);
		}

		EventHandler eventHandler = new EventHandler()
		{
			@Override
			public boolean handleEvent(Event event)
			{
				// Only EditPositionTextEvent is answered; any other event gets false.
				boolean handled = false;
				if (event instanceof EditPositionTextEvent)
				{
					showPositionTextDialog(context, ((EditPositionTextEvent) event).getPosition());
					handled = true;
				}
				return handled;
			}
		};
		PositionEditController controller = app.getComponentFactory().createPositionEditController(context, position, quantity, config, args, eventHandler);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleResId);
		builder.setView(controller.getView());
		builder.setNegativeButton(R.string.cancel, null);
		final AlertDialog dialog = builder.create();
		// Touching outside cancels like the Cancel button: no button callback runs and nothing is
		// stored.
		dialog.setCanceledOnTouchOutside(true);

		controller.setCallback(new QuantityEditController.Callback()
		{
			@Override
			public void onDeleted()
			{
				// An edit copy is traced back to its original, and the original is deleted from
				// its own list; a position without one is deleted itself.
				Position original = position.getOriginalModel() != null ? (Position) position.getOriginalModel() : position;
				ListUtil.deletePositions(Collections.singletonList(original), original.getPositionList());
				// Dismissing skips the positive button, so the deleted position is not saved again
				// by OK.
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * The text is set on the edited position and stored with it when the dialog is confirmed.
	 */
	protected void showPositionTextDialog(Context context, final Position position)
	{
		TextEnterDialog dialog = new TextEnterDialog(context, new TextEnterDialog.OnTextEnteredListener()
		{
			@Override
			public void onTextEntered(String text)
			{
				// Empty input clears the text to null rather than storing an empty string.
				position.setText(text.length() > 0 ? text : null);
			}
		}, context.getString(R.string.remark), null);
		dialog.setEditTextText(position.getText());
		dialog.show();
	}

	protected void copyToBasket(Position position, int quantity, TrackCategory trackCategory, TrackContext trackContext, PositionEditedListener listener)
	{
		// The quantity is set before the copy is tried, so it stays on the position even when
		// copyToBasket returns false.
		position.setQuantity(quantity);
		if (ListUtil.copyToBasket(position))
		{
			// Tracked with no article id, unlike the add to basket dialog, which passes the
			// article id and the added count.
			App.getInstance().getTracker().trackPositionEvent(trackCategory, trackContext, DefaultTrackAction.ExportToBasket, null, quantity);
			notifyEdited(listener, position);
		}
	}

	protected void showAddedToBasketToast(Context context, int added)
	{
		CharSequence text;
		// Only counts above 1 use the formatted string, e.g. 3 gives added_to_basket_f with 3; 1
		// gives the plain message.
		if (added > 1)
		{
			text = context.getString(R.string.added_to_basket_f, added);
		}
		else
		{
			text = context.getString(R.string.added_to_basket);
		}
		StaticToast.showToast(context, text.toString());
	}

	private void notifyEdited(PositionEditedListener listener, Position position)
	{
		if (listener != null)
		{
			listener.onPositionEdited(position);
		}
	}
}
