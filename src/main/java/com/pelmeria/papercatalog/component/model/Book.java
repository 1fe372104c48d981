package com.pelmeria.papercatalog.component.model;

import android.util.Log;
import android.util.SparseArray;

import com.pelmeria.papercatalog.component.search.PaperCatalogSearchIndex;
import com.pelmeria.papercatalog.component.util.ZipUtil;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkListObserver;
import com.pelmeria.papercatalog.resources.Bookmark;
import com.pelmeria.papercatalog.resources.papercatalog.structure.DisplayInfo;
import com.pelmeria.papercatalog.resources.papercatalog.structure.PaperCatalogStructure;
import com.pelmeria.papercatalog.resources.papercatalog.structure.TableOfContent;

import java.util.zip.ZipFile;

/**
 * PaperCatalog book (number of pages, page numbers, ...)
 */
public class Book {
    private static final boolean LOG_DEBUG = false;

    private int _id;
    private String _name;
    private PaperCatalogStructure _structure;
    private SparseArray<Page> _pages;
    private ZipFile _zipFile;
    private PageNumberIndex _pageNumberIndex;
    private Size _pageSize;
    private PaperCatalogSearchIndex _paperCatalogSearchIndex;
    private CatalogBookmarkList.Observable _bookmarkListObservable;

    /**
     * Create a {@code Book} to get information about a catalog book.
     * 
     * @param name The name of the book
     * @param id The ID of the book.
     * @param file The file (e.g. PaperCatalog file) to access the book.
     */
    public Book(String name, int id, String file) {
        _id = id;
        _name = name;
        
        // Any failure while opening the file leaves structure, indexes and page cache null, so
        // getPageCount gives 0 and later getters can throw NullPointerException.
        try {
            _zipFile = new ZipFile(file);

            // The structure entry must exist; page size, page numbers and page count all come from
            // it.
            _structure = ZipUtil.deserializeZipEntry(_zipFile, "papercatalog/PaperCatalogStructure.ifx", PaperCatalogStructure.class);

            DisplayInfo displayInfo = _structure.getDisplayInfo();
            _pageSize = new Size(displayInfo.getWidth(), displayInfo.getHeight());
            
            _pageNumberIndex = new PageNumberIndex(_structure);
            _paperCatalogSearchIndex = new PaperCatalogSearchIndex(_zipFile);
            
            // Capacity hint only; pages are added lazily by getPage.
            _pages = new SparseArray<Page>(_structure.getPageCount());
        } catch (Exception e) {
            Log.e("PDF", "Error reading book "+e.getMessage(), e);
        }
        
        // Runs even when reading the zip failed, so bookmarks stay available.
        _bookmarkListObservable = CatalogBookmarkList.loadOrCreate(_id);
    }

    /**
     * Get the name of the book.
     * 
     * @return Name of book.
     */
    public String getCatalogName() {
        return _name;
    }

    /**
     * Get the total number of pages.
     * 
     * @return Number of pages.
     */
    public int getPageCount() {
        return (_structure != null) ? _structure.getPageCount() : 0;
    }

    /**
     * Get index for a page based on pdf order using page number as key.
     * 
     * @param page Page number.
     * @return Page index or null if not exist.
     */
    public Integer getIndexForPageNumber(String page) {
        return _pageNumberIndex.getIndexForPageNumber(page);
    }
    
    /**
     * Get page number for a page based on pdf order using page index as key.
     * The page number may differ from the index, e.g. roman numerals.
     * 
     * @param index Page index.
     * @return Page number, first page is 1.
     */
    public String getPageNumberForIndex(int index) {
        return _pageNumberIndex.getPageNumberForIndex(index);
    }
    
    /**
     * Get a specific page. Pages are created on first access and cached.
     * 
     * @param pageIndex Page number based on pdf order, first page is 0.
     * @return Page object.
     */
    public Page getPage(int pageIndex) {
        // Not synchronized; concurrent callers may each create a Page for the same index, and the
        // last put wins.
        Page result = _pages.get(pageIndex);
        if (result == null) {
            result = new Page(pageIndex, this);
            _pages.put(pageIndex, result);
        }
        return result;
    }
    
    /**
     * Get page size, which is the resolution the pdf (for example)
     * was generated. Hotspots are based on this resolution for example.
     * 
     * @return Size in device pixels.
     */
    public Size getPageSize() {
        return _pageSize;
    }
    
    /**
     * Get the table of content defined by the publisher.
     * 
     * @return Table of content.
     */
    public TableOfContent getTableOfContent() {
        return _structure.getTableOfContent();
    }
    
    /**
     * Get search index for this book.
     * 
     * @return Search index.
     */
    public PaperCatalogSearchIndex getPaperCatalogSearchIndex() {
        return _paperCatalogSearchIndex;
    }
    
    /**
     * Internal use only, needed by {@link Page}
     * to access the resource images and hotspot information.
     * 
     * @return Zip file of the book.
     */
    public ZipFile getZipFile() {
        return _zipFile;
    }
    
    public int getId() {
        return _id;
    }

    public void addCatalogBookmarkListObserver(CatalogBookmarkListObserver observer) {
        _bookmarkListObservable.addObserver(observer);
    }

    public void removeCatalogBookmarkListObserver(CatalogBookmarkListObserver observer) {
        _bookmarkListObservable.removeObserver(observer);
    }

    public Bookmark getBookmarkForPageIndex(int pageIndex) {
        Bookmark result = null;
        
        // The bookmark model may be null; every bookmark method then falls back to null, false or
        // a no-op.
        CatalogBookmarkList bookmarkList = _bookmarkListObservable.getModel();
        if (bookmarkList != null) {
            result = bookmarkList.getBookmark(pageIndex);
        }
        return result;
    }

    public boolean isPageBookmarked(int pageIndex) {
        boolean result = false;
        
        CatalogBookmarkList bookmarkList = _bookmarkListObservable.getModel();
        if (bookmarkList != null) {
            result = bookmarkList.getBookmark(pageIndex) != null ? true : false;
        }
        return result;
    }
    
    public void saveBookmark(Bookmark bookmark) {
        CatalogBookmarkList bookmarkList = _bookmarkListObservable.getModel();
        if (bookmarkList != null) {
            bookmarkList.saveBookmark(bookmark);
        }
    }
    
    public void removeBookmark(int pageIndex) {
        CatalogBookmarkList bookmarkList = _bookmarkListObservable.getModel();
        if (bookmarkList != null) {
            bookmarkList.removeBookmark(pageIndex);
        }
    }
}
