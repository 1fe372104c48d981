package com.pelmeria.papercatalog.component.model;

import com.pelmeria.papercatalog.component.util.ZipUtil;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.Hotspot;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.PageHotspots;

/**
 * Contains resource images (Thumbnail, Overlay, ...) and
 * hotspot information.
 * 
 */
public class Page {
    /**
     * Lazily loaded per page and held for the life of the page object.
     */
    private int _pageIndex;
    private Thumbnail _thumbnail;
    private Hotspot[] _hotspots;
    private Book _book;

    public Page(int pageIndex, Book book) {
        _pageIndex = pageIndex;
        _book = book;
    }

    /**
     * Internal use only
     * 
     * @return Index of this page in the book.
     */
    public int getPageIndex() {
        return _pageIndex;
    }
    
    public String getPageNumber() {
        return _book.getPageNumberForIndex(_pageIndex);
    }
    
    /**
     * Get Page Size
     * 
     * @return Size in device pixels.
     */
    public Size getPageSize() {
        return _book.getPageSize();
    }
    
    /**
     * Get hotspot information for this page. 
     * Hotspot information is based on {@link #getPageSize()}
     * 
     * @return Array with hotspots.
     */
    public Hotspot[] getHotspots() {
        if (_hotspots == null) {
            // Hotspot entries are named by zero-based page index, e.g. index 3 reads
            // papercatalog/hotspot/3.ifx.
            String entryPath = String.format("papercatalog/hotspot/%d.ifx", _pageIndex);

            PageHotspots hotspotInfo = ZipUtil.deserializeZipEntry(_book.getZipFile(), 
                    entryPath, 
                    PageHotspots.class);
            
            // A missing or unreadable entry gives an empty array, which is cached too, so the zip
            // is read only once per page.
            _hotspots = hotspotInfo != null ? 
                    hotspotInfo.getHotspots() : 
                        new Hotspot[0];
        }
        return _hotspots;
    }
    
    /**
     * Get thumbnail of this page.
     * 
     * @return Thumbnail object.
     */
    public Thumbnail getThumbnail() {
        if (_thumbnail == null) {
            _thumbnail = new Thumbnail(_pageIndex, _book);
        }
        return _thumbnail;
    }
    
    /**
     * Internal use only.
     */
    public void cancel() {
        if (_thumbnail != null) {
            _thumbnail.cancel();
        }
    }
}
