/*
 * Hosts the paper catalog screen: a vertical layout holding a PaperCatalogView fed by a
 * PaperCatalogPageAdapter, plus a bottom toolbar for search and page jumps. onCreate takes the
 * shared PdfCore and Book from the PaperCatalogManager singleton, so it must run before
 * onCreateView, and onCreateBottomBar must create the toolbar before page changes or onAppear
 * reach it. Middle taps on the book toggle fullscreen, which hides the navigation and bottom bars.
 * Hotspot clicks lead to article screens, a page in the book or the browser. onAppear hides the
 * tab bar and switches search mode, and onDisappear and onDestroy restore them.
 */
package com.pelmeria.papercatalog.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmeria.android.common.dialog.ViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.hotspot.OnHotspotClickedListener;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.component.search.OnSearchIndexAvailableListener;
import com.pelmeria.papercatalog.component.search.SearchMode;
import com.pelmeria.papercatalog.component.search.SoneparPaperCatalogSearchViewController;
import com.pelmeria.papercatalog.event.SearchModeChangeEvent;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.ArticleHotspot;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.Hotspot;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.InternalHotspot;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.URLHotspot;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackCategory;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackContext;
import com.pelmeria.pdf.PdfCore;

public class PaperCatalogViewController extends ViewController implements OnHotspotClickedListener, OnSearchIndexAvailableListener {
    private static final boolean LOG_DEBUG = false;

    private PaperCatalogView _bookView;
    private PaperCatalogToolbar _toolbar;
    private Book _book;

    /**
     * False by default, so both bars start visible; setFullscreen keeps the bars in step with it.
     */
    private boolean _fullscreen;

    private PdfCore _pdfCore;

    /**
     * Does nothing until onCreateView has built the book view, so an early call is dropped rather
     * than queued.
     */
    public void setDisplayedPageIndex(int pageIndex) {
        if (_bookView != null) {
            _bookView.setPageIndex(pageIndex);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PaperCatalogManager manager = PaperCatalogManager.getInstance();
        _pdfCore = manager.getPdfCore();
        _book = manager.getBook();

        _book.getPaperCatalogSearchIndex().addOnSearchIndexAvailableListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getActivity().getResources().getColor(R.color.paper_catalog_background));

        _bookView = new PaperCatalogView(getContext());

        PaperCatalogPageAdapter pageAdapter = new PaperCatalogPageAdapter(getContext(), _pdfCore, _book, this);
        _bookView.setAdapter(pageAdapter);

        // Keeps the toolbar's page numbers in step with the pager; it relies on _toolbar, which
        // onCreateBottomBar creates.
        _bookView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                _toolbar.updatePageNumbers(position);
            }
        });

        // PaperCatalogView calls performClick() for taps outside its page-turn areas, which lands
        // here and toggles fullscreen.
        _bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFullscreen();
            }
        });

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _bookView.setLayoutParams(p);
        layout.addView(_bookView, 0);

        return layout;
    }

    @Override
    public View onCreateBottomBar(LayoutInflater layoutInflater) {
        _toolbar = new PaperCatalogToolbar(getContext());

        _toolbar.setOnSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SoneparPaperCatalogSearchViewController.class);
                getNavigationController().addViewController(intent);
            }
        });

        _toolbar.setOnJumpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpToPageDialog jumpToPageDialog = new JumpToPageDialog(getContext(), _book, PaperCatalogViewController.this);
                jumpToPageDialog.show();
            }
        });

        // The page count is halved by integer division, so a 9-page book passes 4.
        _toolbar.setup(_book.getPageCount()/2, _book);

        return _toolbar;
    }

    @Override
    public void onAppear() {
        super.onAppear();

        getApp().getTracker().trackAppView(PaperCatalogTrackCategory.CatalogDetail, PaperCatalogTrackContext.Catalog);

        getActivity();
        Toolbar toolbar = getNavigationBar();
        if (toolbar != null) {
            toolbar.setTitle(_book.getCatalogName());
        }

        handleEvent(new TabBarEvent(false));
        handleEvent(new SearchModeChangeEvent(SearchMode.PAPER_CATALOG));

        // Refreshes the numbers for the current item and reapplies the fullscreen state, since
        // onDisappear made the navigation bar visible again.
        _toolbar.updatePageNumbers(_bookView.getCurrentItem());
        updateBarVisibility();
    }

    @Override
    public void onDisappear() {
        // Shows the navigation bar even if fullscreen hid it; onAppear reapplies the fullscreen
        // state on return.
        getNavigationBar().setVisibility(View.VISIBLE);

        handleEvent(new SearchModeChangeEvent(SearchMode.DEFAULT));
    }

    @Override
    public void onDestroy() {
        getActivity();
        getNavigationBar().setVisibility(View.VISIBLE);

        handleEvent(new TabBarEvent(true));
        super.onDestroy();
    }

    @Override
    public void onHotspotClicked(float x, float y, Hotspot hotspot) {
        switch (hotspot.getType()) {
            // Any other type is ignored.
            case Hotspot.HOTSPOT_TYPE_ARTICLE:
                // Article hotspots may carry zero, one or many ids, and openArticleIds picks the
                // screen by their count.
                int[] articleIds = ((ArticleHotspot) hotspot).getArticleIds();
                openArticleIds(articleIds);
                break;
            case Hotspot.HOTSPOT_TYPE_PAGE:
                int pageIndex = ((InternalHotspot) hotspot).getPageIndex();
                setDisplayedPageIndex(pageIndex);
                break;
            case Hotspot.HOTSPOT_TYPE_URL:
                // The URL is handed to whichever activity handles ACTION_VIEW for it.
                Uri uri = Uri.parse(((URLHotspot) hotspot).getUrl());
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(browserIntent);
                break;
        }
    }

    private void openArticleIds(int[] articleIds) {
        Intent intent;

        // Zero ids leave intent null and lead to an error alert; one id opens the detail screen
        // with "articleId" and a track context; two or more open the catalog list with the whole
        // "articleIds" array.
        switch (articleIds.length) {
            case 0:
                intent = null;
                break;
            case 1:
                intent = new Intent(getActivity(), getApp().getComponentFactory().getArticleDetailViewControllerClass());
                intent.putExtra("articleId", articleIds[0]);
                intent.putExtra("trackContext", PaperCatalogTrackContext.Catalog);
                break;
            default:
                intent = new Intent(getActivity(), getApp().getComponentFactory().getCatalogViewControllerClass());
                intent.putExtra("articleIds", articleIds);
                break;
        }

        if (intent != null) {
            intent.putExtra("fromPaperCatalog", true);

            // Tablets show the target in a popup dialog with its own navigation stack; phones
            // first leave fullscreen so the bars are visible, then push onto this controller's
            // stack.
            if (getApp().isTablet()) {
                showHotspotDialog(intent);
            } else {
                setFullscreen(false);
                getNavigationController().addViewController(intent);
            }

        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder
                    .setTitle(R.string.error)
                    .setMessage(R.string.quick_add_no_articles_found)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();
            // The alert closes with the OK button or with a tap outside it.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    public void toggleFullscreen() {
        setFullscreen(!_fullscreen);
    }

    public void setFullscreen(boolean fullscreen) {
        _fullscreen = fullscreen;
        updateBarVisibility();
    }

    /**
     * The navigation bar may be absent and is checked, but the bottom bar is used directly, so
     * this must not run before onCreateBottomBar.
     */
    private void updateBarVisibility() {
        getActivity();
        Toolbar toolbar = getNavigationBar();
        if (toolbar != null) {
            toolbar.setVisibility(_fullscreen ? View.GONE : View.VISIBLE);
        }

        View toolBar = getBottomBar();
        toolBar.setVisibility(_fullscreen ? View.GONE : View.VISIBLE);
    }

    private void showHotspotDialog(Intent intent) {
        // A separate PaperCatalogPopupNavigationController backs the dialog, and the intent is
        // pushed onto it only after the dialog is built and shown.
        NavigationController navController = new PaperCatalogPopupNavigationController();

        Dialog dialog = ViewControllerDialog.build(getActivity(), this, navController);
        dialog.show();

        navController.addViewController(intent);
    }

    @Override
    public void onSearchIndexAvailable() {
    }
}
