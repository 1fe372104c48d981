package com.pelmeria.papercatalog.component;

import android.content.Intent;

import com.pelmeria.android.common.dialog.ModalNavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailViewController;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenAvailabilityEvent;
import com.pelmeria.android.event.Event;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;

/**
 * A navigation controller for the paper catalogs that contain articles. When an article is opened that is already
 * on the stack, the navigation pops back to that existing instance instead of stacking a new one.
 *
 */
public class PaperCatalogPopupNavigationController extends ModalNavigationController {

	private static final boolean LOG_DEBUG = false;
	private static final String CLASS_NAME = PaperCatalogPopupNavigationController.class.getSimpleName();

    @Override
    public boolean handleEvent(Event event) {

        boolean handled = false;

        // Article, page-navigation and availability events are routed here; all others go to the
        // superclass.
        if(event instanceof OpenArticleEvent) {

            handled = handleOpenArticleDetailEvent((OpenArticleEvent) event);

        } else if(event instanceof NavigateToPaperCatalogPageEvent) {

            handled = handleNavigateToPdfPageEvent((NavigateToPaperCatalogPageEvent) event);

        } else if(event instanceof OpenAvailabilityEvent) {

            handled = handleOpenAvailabilityEvent((OpenAvailabilityEvent)event);

        } else {

            handled = super.handleEvent(event);
        }

        return handled;
    }

	protected boolean handleOpenArticleDetailEvent(OpenArticleEvent event) {

		int articleId = event.getArticle().getArticleId();

		Intent intent = createArticleDetailIntent(articleId);
		// Marks the detail screen as opened from a paper catalog.
		intent.putExtra("fromPaperCatalog", true);
		addViewController(intent);

		return true;
	}

	/**
	 * Returning false leaves this event unhandled by this controller.
	 */
	protected boolean handleNavigateToPdfPageEvent(NavigateToPaperCatalogPageEvent event) {
		/*
		 * This event is not handled here.
		 */
		return false;
	}

	protected boolean handleOpenAvailabilityEvent(OpenAvailabilityEvent event) {

        Class<?> viewControllerClass = getApp().getComponentFactory().getAvailabilityViewControllerClass();

        Intent intent = new Intent(getActivity(), viewControllerClass).addCategory("com.pelmeria.intent.category.VIEW");

        intent.putExtra("stockId", event.getStockId());
        intent.putExtra("trackContext", event.getTrackContext());

        addViewController(intent);

        return true;
    }

    protected Intent createArticleDetailIntent(int articleId) {

        Intent articleDetailIntent = new Intent(getActivity(),
                getApp().getComponentFactory().getArticleDetailViewControllerClass());

        articleDetailIntent.putExtra("articleId", articleId);

        return articleDetailIntent;
    }

	/**
	 * If an ArticleDetailViewController with the intent's articleId is already on the stack, it
	 * returns to that one instead of pushing a duplicate.
	 */
	@Override
	public ViewController addViewController(ViewController sender,
			Intent intent) {

		ViewController viewController = null;

		if(intent.getExtras() != null) {

			// getInt returns 0 when articleId is absent, so intents without an article id can
			// still match an article with id 0.
			int articleId = intent.getExtras().getInt("articleId");

			boolean patched = false;
			int index = 0;
			for(ViewController vc : _controllerStack) {

				/*
				 * if this is an article detail view controller and its articleId
				 * matches the intent's, patch it, i.e. instead of creating a new
				 * article detail, just pop back to this old one
				 */
				if(vc instanceof ArticleDetailViewController &&
				   ((ArticleDetailViewController)vc).getArticleId().intValue() == articleId) {
					patched = true;
					viewController = vc;
					break;
				}

				index++;
			}

			if(patched) {

				/*
				 * we found an old article detail page that has the same article id,
				 * pop back to it and drop everything above it
				 */
				_navigationView.popToViewAt(index, true);

				// Removes from the top down to index+1, so the remaining indices stay valid while
				// removing; the stack is then kept in line with the navigation view just popped.
				for(int i=_controllerStack.size()-1; i>index; i--) {
					_controllerStack.remove(i);
				}

				return viewController;
			}
		}

		viewController = super.addViewController(sender, intent);

		return viewController;
	}

	@Override
	public boolean isMultiViewMode() {
		return false;
	}

}
