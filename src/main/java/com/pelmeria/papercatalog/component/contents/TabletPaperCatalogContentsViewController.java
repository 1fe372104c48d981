/*
 * Drives a tablet screen that pairs a chapter list with a grid of page previews for the current
 * paper catalog, plus a button that narrows the grid to bookmarked pages. Clicking a chapter
 * scrolls the grid to that chapter's first page, or to the first bookmark at or after it.
 * Scrolling the grid checks the chapter that holds the last item of the first visible row, found
 * by binary search over chapter start pages. List and grid positions are kept separately for
 * contents and bookmark modes, so switching modes restores each mode's place. A long press on a
 * preview opens a context menu to add, rename or delete a bookmark, and bookmark list updates
 * refilter the grid.
 */
package com.pelmeria.papercatalog.component.contents;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeria.android.common.contextmenu.AdapterViewContextMenuInfo;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.ContextMenuHandler;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.PaperCatalogDeletedHandler;
import com.pelmeria.papercatalog.component.PaperCatalogManager;
import com.pelmeria.papercatalog.component.bookmark.BookmarkHelper;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.component.search.OnSearchIndexAvailableListener;
import com.pelmeria.papercatalog.component.search.SearchMode;
import com.pelmeria.papercatalog.event.NavigateToPaperCatalogPageEvent;
import com.pelmeria.papercatalog.event.SearchModeChangeEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkListObserver;
import com.pelmeria.papercatalog.resources.Bookmark;
import com.pelmeria.papercatalog.resources.papercatalog.structure.TableOfContentEntry;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackCategory;
import com.pelmeria.papercatalog.service.analytics.PaperCatalogTrackContext;
import com.pelmeria.pdf.PdfCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every list, grid and button callback here branches on whether the preview adapter is filtered to
 * bookmarks.
 */
public class TabletPaperCatalogContentsViewController extends ViewController
        implements OnSearchIndexAvailableListener,
        AbsListView.OnScrollListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        CatalogBookmarkListObserver, AdapterView.OnItemClickListener, View.OnClickListener, ContextMenuHandler {

    /**
     * Context menu item ids, compared against MenuItem.getId() in onContextMenuItemClicked.
     */
    private static final int MENU_RENAME = 3;
    private static final int MENU_DELETE = 4;
    private static final int MENU_BOOKMARK = 5;
    private View _contentsView;
    /**
     * Grid adapter; its item id for a position is used as a page index, and its filter switches
     * between all pages and bookmarked pages.
     */
    private PaperCatalogPreviewAdapter _previewAdapter;
    /**
     * Chapter adapter; the list shows chapters in both modes.
     */
    private PaperCatalogContentsAdapter _adapter;
    private ListView _listView;
    private GridView _gridView;
    private TextView _emptyLabel;
    private ImageView _bookmarkedIcon;
    private View _bookmarksButton;
    private int _currentBookmarksListPosition = -1;  // current bookmarks list position
    private int _currentContentsListPosition = -1;   // current contents list position
    /**
     * Both grid positions stay -1 until the first scroll event, and onScroll skips list syncing
     * while the active mode's value is -1.
     */
    private int _currentBookmarksGridPosition = -1;  // current scrolled grid position in bookmarks list
    private int _currentContentsGridPosition = -1;   // current scrolled grid position in contents list
    private View _view;
    private PaperCatalog.Observable _paperCatalog;
    private PaperCatalogDeletedHandler _paperCatalogDeletedHandler;
    private Book _book;
    private PdfCore _pdfCore;
    /**
     * Set by a chapter click so that the scroll it causes does not check a different chapter;
     * cleared on the next position change.
     */
    private boolean _manualScrolling = false;
    /**
     * Last seen display orientation; onGlobalLayout re-syncs the list only when it changes.
     */
    private int _orientation;
    /**
     * Latest non-null list passed to onCatalogBookmarkListUpdated; null until the first such call.
     */
    private CatalogBookmarkList _catalogBookmarkList;
    private BookmarkHelper _bookmarkHelper;
    /**
     * First page index of each chapter, in list order; it is binary-searched, so it must be
     * ascending.
     */
    private int[] _chapterStartPositions;
    /**
     * Cached result, reused while the bookmark list is absent or not available.
     */
    private List<Integer> _sortedBookmarkedPageIndices;

    @Override
    public void onCreate() {
        super.onCreate();
        PaperCatalogManager manager = PaperCatalogManager.getInstance();
        _pdfCore = manager.getPdfCore();
        _book = manager.getBook();
        int id = manager.getCurrentPaperCatalogId();

        _paperCatalog = PaperCatalog.load(id);
        _paperCatalogDeletedHandler = new PaperCatalogDeletedHandler(getNavigationController());
        // The deleted handler is built with the navigation controller, so it can react when this
        // catalog is deleted.
        _paperCatalog.addObserver(_paperCatalogDeletedHandler);
        _bookmarkHelper = new BookmarkHelper(getContext(), _book);
    }

    @Override
    public void onDestroy() {
        // Removes the observer registration made in onCreateView.
        _book.removeCatalogBookmarkListObserver(this);
        super.onDestroy();
    }

    public void onAppear() {
        super.onAppear();

        // trackAppView reads the preview adapter, so onCreateView must already have run.
        trackAppView();

        // Switches search to the paper catalog while visible; onDisappear sets it back to DEFAULT.
        this.handleEvent(new SearchModeChangeEvent(SearchMode.PAPER_CATALOG));

        Toolbar toolbar = this.getNavigationBar();

        if (toolbar != null) {
            toolbar.setTitle(_book.getCatalogName());
        }

        // Re-derives the checked chapter from the grid's first visible row.
        updateListPosition();
    }

    @Override
    public void onDisappear() {
        this.handleEvent(new SearchModeChangeEvent(SearchMode.DEFAULT));

        super.onDisappear();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        _view = layoutInflater.inflate(R.layout.paper_catalog_contents_preview, null);
        // Contents
        _contentsView = _view.findViewById(R.id.contents);
        _listView = (ListView) _contentsView.findViewById(R.id.list);
        _listView.setAdapter(getAdapter());
        _listView.setOnItemClickListener(this);
        _listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Starts on the first chapter in both modes, while both grid positions stay -1.
        _listView.setItemChecked(0, true);
        _currentBookmarksListPosition = 0;
        _currentContentsListPosition = 0;

        // Preview
        _gridView = (GridView) _view.findViewById(R.id.gridview);
        _gridView.setAdapter(getPreviewAdapter());
        _gridView.setOnScrollListener(this);
        // Layout callbacks drive the re-sync after rotation; see onGlobalLayout.
        _gridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        _emptyLabel = (TextView) _view.findViewById(R.id.empty_text);

        // bookmark button
        _bookmarksButton = _view.findViewById(R.id.bookmark_toolbar);
        _bookmarksButton.setOnClickListener(this);
        TextView buttonText = (TextView) _bookmarksButton.findViewById(R.id.text);
        if (buttonText != null) {
            buttonText.setText(R.string.bookmark);
        }
        _bookmarkedIcon = (ImageView) _bookmarksButton.findViewById(R.id.bookmarked_icon);
        // The screen opens in contents mode, so the bookmarked icon starts off.
        updateButtonDrawable(false);

        ContextMenu.register(_gridView, this);

        _gridView.setOnItemClickListener(this);

        // This registration is removed in onDestroy.
        PaperCatalogManager.getInstance().getBook().addCatalogBookmarkListObserver(this);

        return _view;
    }

    private void updateButtonDrawable(boolean show) {
        _bookmarkedIcon.setImageResource(show ? R.drawable.bookmark_on_dark : R.drawable.bookmark_off_dark);
    }

    private ListAdapter getPreviewAdapter() {
        if (_previewAdapter == null) {
            _previewAdapter = new PaperCatalogPreviewAdapter(getContext(), getApp(), _book, _pdfCore);
        }
        return _previewAdapter;
    }

    private ListAdapter getAdapter() {
        if (_adapter == null) {
            _adapter = new PaperCatalogContentsAdapter(getContext(), _book);
        }
        PaperCatalogContentsAdapter adapter = _adapter;
        // Built once: entry i's page index becomes element i. For example, chapters starting at
        // pages 0, 5 and 12 give [0, 5, 12].
        if (_chapterStartPositions == null) {
            _chapterStartPositions = new int[adapter.getCount()];
            for (int i = 0; i < adapter.getCount(); i++) {
                TableOfContentEntry entry = (TableOfContentEntry) adapter.getItem(i);
                _chapterStartPositions[i] = entry.getPageIndex();
            }
        }

        return adapter;
    }

    public void onCreateContextMenu(ContextMenu menu) {
        int position = ((AdapterViewContextMenuInfo) menu.getMenuInfo()).position;
        // The item id is the page index, which differs from the grid position in bookmark mode.
        int index = (int) _previewAdapter.getItemId(position);
        Bookmark bookmark = _book.getBookmarkForPageIndex(index);

        // An unbookmarked page offers only add; a bookmarked page offers rename and delete.
        if (bookmark == null) {
            menu.add(R.string.bookmark_add, MENU_BOOKMARK);
        }
        else {
            menu.add(R.string.rename, MENU_RENAME);
            menu.add(R.string.delete, MENU_DELETE);
        }

        // A temporary Bookmark for the page supplies the header title when none exists; it is not
        // added to the book.
        if (bookmark == null) {
            bookmark = new Bookmark();
            bookmark.setPageIndex(index);
        }
        menu.setHeaderTitle(bookmark.getName());
    }

    public boolean onContextMenuItemClicked(MenuItem item) {
        int position = ((AdapterViewContextMenuInfo)item.getMenuInfo()).position;
        int index = (int)_previewAdapter.getItemId(position);
        Bookmark bookmark;
        String bookmarkName;
        String pageNumber;

        // Unknown ids fall through and return false, so the click stays unhandled.
        boolean handled = false;
        switch (item.getId()) {

            case MENU_RENAME:
                bookmark = _book.getBookmarkForPageIndex(index);
                _bookmarkHelper.showRenameBookmarkDialog(bookmark);
                handled = true;
                break;

            case MENU_DELETE:
                bookmark = _book.getBookmarkForPageIndex(index);
                _book.removeBookmark(bookmark.getPageIndex());
                handled = true;
                break;
            case MENU_BOOKMARK:
                // The suggested name uses the page's display number through the page_f string, not
                // the raw index.
                pageNumber = _book.getPageNumberForIndex(index);
                bookmarkName = getContext().getString(R.string.page_f, pageNumber);
                _bookmarkHelper.showAddBookmarkDialog(index, bookmarkName);
                handled = true;
                break;
        }
        return handled;
    }

    private void updateBookmarks() {
        // Acts only in bookmark mode; in contents mode the new list is picked up when the user
        // switches modes.
        if (_previewAdapter != null && _previewAdapter.showsFilteredList()) {
            List<Integer> bookmarks = getSortedBookmarkedPageIndices();
            _previewAdapter.setFilter(bookmarks);

            // An empty bookmark list hides the grid and shows the empty label instead.
            if (bookmarks.size() == 0) {
                _emptyLabel.setVisibility(View.VISIBLE);
                _gridView.setVisibility(View.GONE);
            }
            else {
                _emptyLabel.setVisibility(View.GONE);
                _gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<Integer> getSortedBookmarkedPageIndices() {
        // Refreshes from the live list when it is available. Otherwise it returns the last cached
        // result, or a new empty list, so callers never get null.
        if (_catalogBookmarkList != null && _catalogBookmarkList.isAvailable()) {
            _sortedBookmarkedPageIndices = _catalogBookmarkList.getSortedPageIndices();
        }
        else if (_sortedBookmarkedPageIndices == null) {
            _sortedBookmarkedPageIndices = new ArrayList<Integer>();
        }
        return _sortedBookmarkedPageIndices;
    }

    public void onClick(View v) {
        if (v == _bookmarksButton) {
            // Switches modes; each branch restores the chapter and grid position saved for the
            // mode being entered.
            if (_previewAdapter.showsFilteredList()) {
                // show contents list
                _previewAdapter.setFilter(null);
                updateButtonDrawable(false);
                _emptyLabel.setVisibility(View.GONE);
                // Hidden until scrollGridToPosition applies the saved position, so the jump is not
                // seen.
                _gridView.setVisibility(View.INVISIBLE);

                _listView.setItemChecked(_currentContentsListPosition, true);
                scrollGridToPosition(_currentContentsGridPosition);
            }
            else {
                // show bookmark list
                _previewAdapter.setFilter(getSortedBookmarkedPageIndices());
                // Also sets the empty label and the grid visibility for the bookmark list.
                updateBookmarks();
                updateButtonDrawable(true);
                _gridView.setVisibility(View.INVISIBLE);

                _listView.setItemChecked(_currentBookmarksListPosition, true);
                scrollGridToPosition(_currentBookmarksGridPosition);
            }
            trackAppView();
        }
    }

    private void trackAppView() {
        // Reports the bookmarks view or the contents view according to the current filter.
        PaperCatalogTrackCategory category = (_previewAdapter.showsFilteredList()) ? PaperCatalogTrackCategory.CatalogBookmarks : PaperCatalogTrackCategory.CatalogContents;
        getApp().getTracker().trackAppView(category, PaperCatalogTrackContext.Catalog);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Chapter rows and grid previews both carry their page index as the view tag.
        int pageIndex = ((Integer)view.getTag()).intValue();

        // A preview opens that page; any other view is a chapter row from the list.
        if (view instanceof PaperCatalogPagePreview) {
            showPdfPage(pageIndex);
        }
        else {
            int gridPosition;

            // Keeps the scroll caused here from re-checking a chapter in onScroll.
            _manualScrolling = true;
            if (_previewAdapter.showsFilteredList()) {
                _currentBookmarksListPosition = position;
                // In bookmark mode, grid positions index the bookmark list, so the chapter's start
                // page is mapped to a bookmark position.
                gridPosition = firstGridPositionAfterPage(pageIndex);
            }
            else {
                _currentContentsListPosition = position;
                // In contents mode the grid shows every page, so the grid position equals the page
                // index.
                gridPosition = pageIndex;
            }
            scrollGridToPosition(gridPosition);
            _listView.setItemChecked(position, true);
        }
    }

    /**
     * Linear scan over ascending bookmarked pages. With bookmarks [2, 9, 15], page 9 gives 1 and
     * page 10 gives 2. Page 20 has no match and gives the last position, 2. No bookmarks gives 0.
     */
    private int firstGridPositionAfterPage(int pageIndex) {
        int result;

        List<Integer> bookmarks = getSortedBookmarkedPageIndices();
        for (result = 0; result < bookmarks.size(); result++) {
            int bookmarkedPageIndex = bookmarks.get(result).intValue();

            if (bookmarkedPageIndex >= pageIndex) {
                return result;
            }
        }
        result = Math.max(bookmarks.size()-1, 0);

        return result;
    }

    private void showPdfPage(int pageIndex) {
        NavigateToPaperCatalogPageEvent event = new NavigateToPaperCatalogPageEvent(pageIndex);
        handleEvent(event);
    }

    private void scrollGridToPosition(final int position) {
        // Posted with a 1 ms delay so the selection runs after the grid lays out its new contents;
        // the grid is shown at the same time.
        _gridView.postDelayed(new Runnable() {
            public void run() {
                _gridView.setSelection(position);
                _gridView.setVisibility(View.VISIBLE);
            }
        }, 1);
    }

    public void onSearchIndexAvailable() {
        // Only unregisters itself.
        _book.getPaperCatalogSearchIndex().removeOnSearchIndexAvailableListener(this);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only when the first visible item differs from the position stored for the active
        // mode.
        if (firstVisibleItem != currentGridPosition()) {
            // The first change after a chapter click is consumed here without touching the list.
            if (_manualScrolling) {
                _manualScrolling = false;
            }
            else {
                // A stored -1 means no position has been seen yet in this mode, so the list is
                // left alone.
                if (currentGridPosition() != -1) {
                    updateListPosition(view, firstVisibleItem, visibleItemCount);
                }
            }
            // Stored even when syncing was skipped, so that the next call compares against it.
            updateGridPosition(firstVisibleItem);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    protected int currentGridPosition() {
        return _previewAdapter.showsFilteredList() ? _currentBookmarksGridPosition : _currentContentsGridPosition;
    }

    protected void updateGridPosition(int gridPosition) {
        if (_previewAdapter.showsFilteredList()) {
            _currentBookmarksGridPosition = gridPosition;
        }
        else {
            _currentContentsGridPosition = gridPosition;
        }
    }

    protected void updateListPosition() {
        int firstVisiblePosition = _gridView.getFirstVisiblePosition();
        // Visible count is last minus first plus one; for example, items 8 through 19 give 12.
        updateListPosition(_gridView, firstVisiblePosition, _gridView.getLastVisiblePosition() - firstVisiblePosition + 1);
    }

    protected void updateListPosition(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        // The distance moved since the stored position is passed as a hint for where the first row
        // ends.
        int columnCount = getColumnCount(view, Math.abs(firstVisibleItem - currentGridPosition()), visibleItemCount);
        if (columnCount > 0) {
            // Last item of the first visible row; for example, first item 8 with 4 columns gives
            // 11.
            int gridPosition = firstVisibleItem + columnCount - 1;
            if (_previewAdapter.showsFilteredList()) {
                List<Integer> bookmarks = getSortedBookmarkedPageIndices();

                // In bookmark mode the position becomes that bookmark's page index, so the chapter
                // lookup below always works on page indices.
                if (gridPosition >= 0 && gridPosition < bookmarks.size()) {
                    gridPosition = bookmarks.get(gridPosition);
                }
            }
            int listPosition = this.getListIndexForGridPosition(gridPosition);
            _listView.setItemChecked(listPosition, true);
            if (_previewAdapter.showsFilteredList()) {
                _currentBookmarksListPosition = listPosition;
            }
            else {
                _currentContentsListPosition = listPosition;
            }
        }
    }


    /**
     * Counts items in the first visible row: the first child whose top is below child 0's top
     * marks the row break. For example, with children 0 to 3 sharing a top and child 4 lower, the
     * result is 4. Returns -1 when there are no children.
     */
    protected int getColumnCount(AbsListView view, int guess, int visibleItemCount) {
        int result = -1;

        View child = view.getChildAt(0);
        if (child != null) {
            int top = child.getTop();
            int idx = 1;
            // If the child before the guess is still on child 0's row, scanning starts at the
            // guess. A guess of 0 asks for child -1, which getChildAt returns as null.
            child = view.getChildAt(guess - 1);
            if (child != null && child.getTop() == top) {
                idx = guess;
            }
            // no row break found among the visible items; assume everything on one row
            result = 1;
            // Indices past the last child give null from getChildAt and are skipped.
            while (idx <= visibleItemCount) {
                child = view.getChildAt(idx);

                if (child != null && child.getTop() > top) {
                    result = idx;
                    break;
                }
                idx++;
            }
        }

        return result;
    }

    /**
     * An exact start-page match returns that chapter; otherwise it returns the chapter before the
     * insertion point. With starts [0, 5, 12], page 5 gives 1. Page 7 makes the search return -3,
     * and (-3+1)*-1-1 gives 1.
     */
    protected int getListIndexForGridPosition(int gridPosition) {
        int index = Arrays.binarySearch(_chapterStartPositions, gridPosition);
        if (index < 0) {
            index = (index + 1) * -1 - 1;
            // A page before the first chapter start is clamped to chapter 0.
            index = Math.max(0, index);
        }

        return index;
    }

    public void onGlobalLayout() {
        // Layout callbacks fire often; only an orientation change, which can change the column
        // count, triggers a re-sync.
        int orientation = DisplayUtil.getDisplayOrientation(getContext());

        if (orientation != _orientation) {
            _orientation = orientation;
            updateListPosition();
        }
    }

    public void onCatalogBookmarkListUpdated(CatalogBookmarkList bookmarkList) {
        // A null list keeps the previous one, but the grid filter is still refreshed.
        if (bookmarkList != null) {
            _catalogBookmarkList = bookmarkList;
        }
        updateBookmarks();
    }
}
