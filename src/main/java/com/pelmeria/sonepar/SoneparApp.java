/*
 * Extends the application object to hold the currently open PDF catalog: setCurrentPdf stores its
 * id, core and book together, and the getters return them. Before the first call the id is 0 and
 * the other two are null.
 */
package com.pelmeria.sonepar;

import com.pelmeria.android.App;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.pdf.PdfCore;

public class SoneparApp extends App {

    private int _currentPdfCatalogId;
    private PdfCore _pdfCore;
    private Book _book;

    public void setCurrentPdf(int paperCatalogId, PdfCore pdfCore, Book book) {
        _currentPdfCatalogId = paperCatalogId;
        _pdfCore = pdfCore;
        _book = book;
    }

    public int getCurrentPdfCatalogId() {
        return _currentPdfCatalogId;
    }

    public PdfCore getPdfCore() {
        return _pdfCore;
    }

    public Book getBook() {
        return _book;
    }
}
