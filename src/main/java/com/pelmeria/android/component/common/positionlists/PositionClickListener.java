/*
 * Handles taps on rows of a PositionListView. In edit mode a tap toggles the row's selection by
 * position id. Otherwise a standard article position opens the article, and a configured article
 * position opens its editor; both send an event carrying the current track context to the
 * navigation controller. Navigation happens only for an unlocked article whose position is VALID,
 * and a missing or failed standard article gets a short toast instead. The controller and track
 * context can be swapped through setters, and later clicks use whatever is set then.
 */
package com.pelmeria.android.component.common.positionlists;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelmeria.android.App;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.articleconfigurator.event.EditConfigArticlePositionEvent;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.position.validation.PositionValidity;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

/**
 * Click listener for position list views. 
 */
public class PositionClickListener implements AdapterView.OnItemClickListener {
	
	//////////////////////////////////////////////////////////////////////////
	// Constants
	//////////////////////////////////////////////////////////////////////////
	
    private static final boolean LOG_DEBUG = false;

	//////////////////////////////////////////////////////////////////////////
	// Fields
	//////////////////////////////////////////////////////////////////////////

	protected App _app;
	protected Context _context;
	protected NavigationController _navController;
	protected TrackContext _trackContext;
	
	//////////////////////////////////////////////////////////////////////////
	// Constructors
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 * Construct a position list click listener
	 * @param context
	 * @param navController
	 */
	public PositionClickListener(App app, Context context, NavigationController navController, TrackContext trackContext) {
		
		_app = app;
		_context = context;
		_navController = navController;
		_trackContext = trackContext;
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Getters and setters
	//////////////////////////////////////////////////////////////////////////

	public void setTrackContext(TrackContext trackContext) {
		// Used for every later event; events already sent keep the context they were given.
		_trackContext = trackContext;
	}

	public void setNavigationController(
			NavigationController navigationController) {
		_navController = navigationController;
	}

	//////////////////////////////////////////////////////////////////////////
	// AdapterView.OnItemClickListener interface
	//////////////////////////////////////////////////////////////////////////

	/**
	 * @param view is the actual clicked view 
	 */
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int adapterPos,
			long id) {
		
		// The cast means this listener only works on a PositionListView; attached to another
		// AdapterView it throws ClassCastException.
		PositionListView positionListView = (PositionListView) adapterView;
		
		// Taps on an empty list view are ignored.
		if (!positionListView.isEmpty()) {
			
			boolean editMode = positionListView.isEditMode();
			// getPosition may return null, in which case the tap does nothing.
			Position position = positionListView.getPosition(adapterPos);
			
			PositionListSelectionModel selectionModel = positionListView.getSelectionModel();
	
			if (position != null) {
				// Edit mode is tested first, so in edit mode no article is opened whatever the
				// position type, and selection is toggled by Ident rather than by row index;
				// positions of any other type are ignored.
				if (editMode) {
					// select the clicked position
            		Ident ident = position.getId();
            		selectionModel.toggleSelection(ident);
				} 
				else if (position instanceof StandardArticlePosition) {
					// open the article detail view and show article at given position
					handleArticlePositionClick((StandardArticlePosition)position, editMode, selectionModel);
				}
				else if (position instanceof ConfigArticlePosition) {
					// edit the configured article at given position
					handleConfigArticlePositionClick((ConfigArticlePosition)position, editMode, selectionModel);
				}
			} 
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// Protected methods
	//////////////////////////////////////////////////////////////////////////

	protected void handleArticlePositionClick(
			StandardArticlePosition position,
			boolean editMode,
			PositionListSelectionModel selectionModel) {
		
		// check whether local article is still available on server. Do not allow
		// opening article if positions has error
		Article article = position.getArticle();
		// A null or failed article only stops here outside edit mode, with a toast; in edit mode
		// the checks below still run and skip a null article.
		if (article == null || article.hasError()) {
			if (!editMode) {
				Toast.makeText(_context, R.string.article_no_longer_available, 
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		// Opening needs an article that is present and not locked, on a position that is VALID;
		// otherwise the tap silently does nothing.
		if (article != null && !article.isLocked() && position.getValidity() == PositionValidity.VALID) {
			OpenArticleEvent event = new OpenArticleEvent(article);
			event.setTrackContext(_trackContext);
			_navController.handleEvent(event);
		}
	}

	protected void handleConfigArticlePositionClick(
			ConfigArticlePosition position, boolean editMode,
			PositionListSelectionModel selectionModel) {
		
		// Unlike standard articles there is no toast; the editor opens only for an unlocked model
		// article and a VALID position, and editMode is not consulted.
		Article article = position.getConfigArticle().getModel();
		if (article != null && !article.isLocked() && position.getValidity() == PositionValidity.VALID) {
			EditConfigArticlePositionEvent event = new EditConfigArticlePositionEvent(position);
			event.setTrackContext(_trackContext);
			_navController.handleEvent(event);
		}		
	}
}
