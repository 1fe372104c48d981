/*
 * Holds, process-wide, the catalog that is currently open plus a per-id cache of cell models,
 * creating its single instance lazily. setCurrentPdf stores the catalog id, PdfCore and Book
 * together. The getters return whatever was last stored, which is 0 or null before the first call.
 * getPdfCellModel creates a model the first time an id is requested and returns that same instance
 * afterwards, until clearCache empties the cache.
 */
package com.pelmeria.papercatalog.component;

import com.pelmeria.papercatalog.component.cell.PaperCatalogCellModel;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.pdf.PdfCore;

import org.apache.commons.lang.IntHashMap;

public class PaperCatalogManager {

	private static PaperCatalogManager _instance;
	private IntHashMap<PaperCatalogCellModel> _paperCatalogCellModels = new IntHashMap<PaperCatalogCellModel>();
	private PdfCore _pdfCore;
	private int _currentPaperCatalogId;
	private Book _book;

	public static PaperCatalogManager getInstance() {

		if(_instance == null) {
			_instance = new PaperCatalogManager();
		}

		return _instance;
	}
	
	public void setCurrentPdf(int paperCatalogId, PdfCore pdfCore, Book book) {
		_currentPaperCatalogId = paperCatalogId;
		_pdfCore = pdfCore;
		_book = book;
	}

	public int getCurrentPaperCatalogId() {
		return _currentPaperCatalogId;
	}

	public PdfCore getPdfCore() {
		return _pdfCore;
	}

	public Book getBook() {
		return _book;
	}

	public PaperCatalogCellModel getPdfCellModel(int paperCatalogId) {

		PaperCatalogCellModel pdfCellModel =
			_paperCatalogCellModels.get(paperCatalogId);

		if(pdfCellModel == null) {
			pdfCellModel = new PaperCatalogCellModel(paperCatalogId);
			_paperCatalogCellModels.put(paperCatalogId, pdfCellModel);
		}

		return pdfCellModel;
	}

	public void clearCache() {
		_paperCatalogCellModels.clear();
	}

}
