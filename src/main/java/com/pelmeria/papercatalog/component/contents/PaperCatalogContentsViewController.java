/*
 * Shows a book's table of contents and its bookmarks as two swipeable ViewPager pages, with a
 * bottom toolbar holding a search button and a toggle between the pages. onCreate loads the
 * current book and catalog, so it has to run before onCreateView, which builds both adapters from
 * _book. Both the toggle and the pager's page-change listener go through setShowingBookmarks,
 * which uses the _bookmarkButton set in onCreateBottomBar. Tapping a row in either list sends a
 * page-navigation event carrying the row's tag. A long press on a bookmark offers rename or
 * delete.
 */
package com.pelmeria.papercatalog.component.contents;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.ViewPagerAdapter;
import com.pelmeria.android.common.contextmenu.AdapterViewContextMenuInfo;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.ContextMenuHandler;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.PaperCatalogDeletedHandler;
import com.pelmeria.papercatalog.component.PaperCatalogManager;
import com.pelmeria.papercatalog.component.bookmark.BookmarkAdapter;
import com.pelmeria.papercatalog.component.bookmark.BookmarkHelper;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.component.search.SoneparPaperCatalogSearchViewController;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.resources.Bookmark;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackCategory;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackContext;

import java.util.ArrayList;

public class PaperCatalogContentsViewController extends ViewController implements ContextMenuHandler, AdapterView.OnItemClickListener {

    /**
     * Menu ids passed to menu.add in onCreateContextMenu and matched in onContextMenuItemClicked.
     */
    private static final int MENU_RENAME = 3;
    private static final int MENU_DELETE = 4;

    private Book _book;
    private PaperCatalogContentsAdapter _contentsAdapter;
    private View _contentsView;
    private View _toolbar;
    private BookmarkAdapter _bookmarkAdapter;
    private ViewPager _viewPager;
    private View _bookmarkView;
    private ListView _contentsList;
    private ListView _bookmarkList;
    private PaperCatalogDeletedHandler _paperCatalogDeletedHandler;
    private BookmarkHelper _bookmarkHelper;
    private ImageView _bookmarkButton;
    /**
     * True while the bookmark page is selected; it picks the toggle icon and the page the toggle
     * moves to next.
     */
    private boolean _showingBookmarks;
    private PaperCatalog.Observable _paperCatalog;
    private TextView _emptyLabel;

    @Override
    public void onCreate() {
        super.onCreate();

        PaperCatalogManager app = PaperCatalogManager.getInstance();
        _book = app.getBook();

        int paperCatalogId = app.getCurrentPaperCatalogId();
        _paperCatalog = PaperCatalog.load(paperCatalogId);

        _paperCatalogDeletedHandler = new PaperCatalogDeletedHandler(getNavigationController());
        _paperCatalog.addObserver(_paperCatalogDeletedHandler);

        _bookmarkHelper = new BookmarkHelper(this.getContext(), _book);

    }

    @Override
    public View onCreateBottomBar(LayoutInflater inflater) {
        _toolbar = inflater.inflate(R.layout.paper_catalog_content_toolbar, null);

        View searchButton = _toolbar.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchViewControllerIntent = new Intent(PaperCatalogContentsViewController.this.getContext(), SoneparPaperCatalogSearchViewController.class);
                getNavigationController().addViewController(searchViewControllerIntent);
            }
        });

        _bookmarkButton = (ImageView)_toolbar.findViewById(R.id.bookmark);
        _bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the index lookup so the pager moves to the page that
                // matches the new state; the page-change listener then sets the same state again.
                setShowingBookmarks(!_showingBookmarks);
                int indexToShow = _viewPager.indexOfChild(_showingBookmarks ? _bookmarkView : _contentsList);
                _viewPager.setCurrentItem(indexToShow);
            }
        });

        return _toolbar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {

        Context context = PaperCatalogContentsViewController.this.getContext();
        _contentsView = LayoutInflater.from(context).inflate(R.layout.paper_catalog_contents, null);
        _viewPager = (ViewPager)_contentsView.findViewById(R.id.pager);

        // The contents page is the ListView taken from this layout, while the bookmark page is the
        // whole inflated layout, which also holds the empty label.
        View contentsView = inflater.inflate(R.layout.paper_catalog_content_list, null);
        _contentsList = (ListView)contentsView.findViewById(R.id.list);
        _contentsAdapter = new PaperCatalogContentsAdapter(this.getContext(), _book);
        _contentsList.setAdapter(_contentsAdapter);
        _contentsList.setOnItemClickListener(this);

        _bookmarkView = inflater.inflate(R.layout.paper_catalog_bookmark_list, null);
        _bookmarkList = (ListView)_bookmarkView.findViewById(R.id.list);
        _bookmarkAdapter =  new BookmarkAdapter(PaperCatalogContentsViewController.this.getContext(), _book);
        _bookmarkList.setAdapter(_bookmarkAdapter);
        _bookmarkList.setOnItemClickListener(this);
        // Only the bookmark list is registered, so positions in the context menu callbacks always
        // index _bookmarkAdapter.
        ContextMenu.register(_bookmarkList, this);


        // The order here sets the adapter positions: 0 is contents and 1 is bookmarks, which
        // trackAppView relies on.
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(_contentsList);
        viewList.add(_bookmarkView);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewList);
        _viewPager.setAdapter(viewPagerAdapter);

        _viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping also updates the toggle icon and records a screen view for the newly
                // selected page.
                setShowingBookmarks(position == _viewPager.indexOfChild(_bookmarkView));
                trackAppView(position);
            }
        });

        _emptyLabel = (TextView)_bookmarkView.findViewById(R.id.empty_text);
        // The ListView shows this label in place of rows whenever the bookmark adapter is empty.
        _bookmarkList.setEmptyView(_emptyLabel);

        return _contentsView;
    }

    private void trackAppView(int position) {
        // Any position other than 0 counts as the bookmark page.
        PaperCatalogTrackCategory category = position == 0 ?
                PaperCatalogTrackCategory.CatalogContents :
                PaperCatalogTrackCategory.CatalogBookmarks;

        getApp().getTracker().trackAppView(category, PaperCatalogTrackContext.Catalog);
    }

    @Override
    public void onAppear() {
        super.onAppear();

        // Re-records whichever page the pager currently shows, so returning to this screen tracks
        // the last selected list.
        int position = _viewPager.getCurrentItem();
        trackAppView(position);

        Toolbar navBar = getNavigationBar();
        if (navBar != null) {
            navBar.setTitle(_book.getCatalogName());
        }

        // Hide TabBar
        Event event = new TabBarEvent(false);
        // Paired with the TabBarEvent sent in onDestroy, which shows the tab bar again.
        handleEvent(event);
    }

    @Override
    public void onDestroy() {
        // Show TabBar
        Event event = new TabBarEvent(true);
        handleEvent(event);

        super.onDestroy();
    }

    protected void showPdfPage(int pageIndex) {
        // The page is not opened here; the event carrying the index goes out through handleEvent.
        Event event = new NavigateToPaperCatalogPageEvent(pageIndex);
        handleEvent(event);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        AdapterViewContextMenuInfo info = (AdapterViewContextMenuInfo)menu.getMenuInfo();
        // The position of the long-pressed row in the bookmark list.
        int position = info.position;
        Bookmark bookmark = _bookmarkAdapter.getItem(position);
        menu.setHeaderTitle(bookmark.getName());
        menu.add(R.string.rename, MENU_RENAME);
        menu.add(R.string.delete, MENU_DELETE);
    }

    @Override
    public boolean onContextMenuItemClicked(MenuItem menuItem) {
        boolean result = false;
        AdapterViewContextMenuInfo info = (AdapterViewContextMenuInfo)menuItem.getMenuInfo();
        int pos = info.position;
        Bookmark bookmark = _bookmarkAdapter.getItem(pos);

        switch (menuItem.getId()) {
            case MENU_RENAME: {
                _bookmarkHelper.showRenameBookmarkDialog(bookmark);
                result = true;
                break;
            }
            case MENU_DELETE: {
                // Deletion goes through the Book by the bookmark's page index rather than through
                // the adapter.
                _book.removeBookmark(bookmark.getPageIndex());
                result = true;
                break;
            }
        }

        // Stays false for any menu id other than rename and delete, leaving the click unhandled.
        return result;
    }

// INTERFACE: AdapterView.OnItemClickListener


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, and the row's tag is cast to int, so each row in either
        // list has to carry an Integer page index as its tag.
        showPdfPage((int)view.getTag());
    }

// PRIVATE HELPERS

    protected void setShowingBookmarks(boolean showingBookmark) {
        _showingBookmarks = showingBookmark;

        Context context = getContext();
        // The on and off icons come from the PaperCatalogBookmark style attributes; the TypedArray
        // is recycled once the drawable is fetched, as Android requires for obtained attribute
        // arrays.
        TypedArray ta = context.obtainStyledAttributes(R.style.PaperCatalogBookmark, R.styleable.PaperCatalogBookmark);
        Drawable drawable = ta.getDrawable(_showingBookmarks ? R.styleable.PaperCatalogBookmark_bookmark_on : R.styleable.PaperCatalogBookmark_bookmark_off);
        ta.recycle();
        _bookmarkButton.setImageDrawable(drawable);
    }

}
