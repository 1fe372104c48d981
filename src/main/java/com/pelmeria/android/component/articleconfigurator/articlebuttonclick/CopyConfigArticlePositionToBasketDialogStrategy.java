/*
 * Handles a button click by opening the copy-to-basket dialog for a position. When the dialog
 * reports an edited position, it posts a CloseConfigArticleEvent to the event handler given at
 * construction and then shows the added-to-basket toast with the edited quantity. The tracking
 * category and context inherited from the base strategy are passed on to the dialog.
 */
package com.pelmeria.android.component.articleconfigurator.articlebuttonclick;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.component.articleconfigurator.event.CloseConfigArticleEvent;
import com.pelmeria.android.component.catalog.tableviewcells.articlebuttonclick.ArticleButtonClickStrategy;
import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;
import com.pelmeria.android.component.common.positionedit.PositionEditedListener;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.Position;

public class CopyConfigArticlePositionToBasketDialogStrategy extends ArticleButtonClickStrategy {
	
	
	private EventHandler _eventHandler;
	
	
	
	public CopyConfigArticlePositionToBasketDialogStrategy(EventHandler eventHandler) {
		_eventHandler = eventHandler;
	}
	
	
	
	@Override
	public void onClick(final Context context, Article article, final Position position) {
		PositionDialogFactory factory = App.getInstance().getComponentFactory().createPositionDialogFactory();
		factory.showCopyToBasketDialog(context, position, _trackCategory, _trackContext, new PositionEditedListener() {
			@Override
			public void onPositionEdited(Position position) {
				// The close event is posted before the toast is shown.
				CloseConfigArticleEvent event = new CloseConfigArticleEvent();
				_eventHandler.handleEvent(event);
				// The callback's own position parameter shadows the clicked position, so the toast
				// shows the quantity of the position the dialog returned.
				showAddedToBasketToast(context, position.getQuantity());
			}
		});
	}
	
	
}
