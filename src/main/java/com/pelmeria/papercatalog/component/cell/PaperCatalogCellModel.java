/*
 * Tracks one catalog id for a cell. It holds the info observable loaded in the constructor, and
 * the catalog observable that addPaperCatalogObserver fetches and cancelLoadPaperCatalog drops.
 * Availability and loading queries read the catalog observable's state and report false while it
 * is null, while existence is asked of PaperCatalog by id. With LOG_DEBUG each result is logged.
 */
package com.pelmeria.papercatalog.component.cell;

import android.util.Log;

import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfoObserver;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogObserver;

public class PaperCatalogCellModel {
	private static final boolean LOG_DEBUG = true;
	private static final String LOG_TAG = PaperCatalogCellModel.class.getSimpleName();
	private PaperCatalogInfo.Observable _documentInfoObservable;
	private int _id;
	/**
	 * Null until addPaperCatalogObserver runs, and null again after a cancel.
	 */
	private PaperCatalog.Observable _documentObservable;

	public PaperCatalogCellModel(int docId) {
		setId(docId);
		_documentInfoObservable = PaperCatalogInfo.load(docId);
	}

	public PaperCatalogInfo getPaperCatalogInfo() {
		return _documentInfoObservable.getModel();
	}

	public PaperCatalog getPaperCatalog() {
		// Null until an observer has been added.
		return _documentObservable != null ? _documentObservable.getModel() : null;
	}
	
	public boolean paperCatalogExists() {
		boolean exists = PaperCatalog.exists(getId());
		if (LOG_DEBUG) Log.d(LOG_TAG, "paperCatalogExists: id=" + getId() + ", exists=" + exists);
		return exists;
	}

	public boolean isPaperCatalogAvailable() {
		boolean available = false;
		if (_documentObservable != null) {
			ResourceModelState state = _documentObservable.getState();
			available = state.isAvailable();
		}
		if (LOG_DEBUG) Log.d(LOG_TAG, "isPaperCatalogAvailable: id=" + getId() + ", available=" + available);
		return available;
	}

	public boolean isPaperCatalogLoading() {
		boolean loading = false;
		if (_documentObservable != null) {
			ResourceModelState state = _documentObservable.getState();
			loading = state.isLoading();
		}
		if (LOG_DEBUG) Log.d(LOG_TAG, "isPaperCatalogLoading: id=" + getId() + ", loading=" + loading);
		return loading;
	}
	
	public void cancelLoadPaperCatalog() {
		if (LOG_DEBUG) Log.d(LOG_TAG, "cancelPaperCatalog: id=" + getId());
		PaperCatalog.cancelLoad(getId());
		// Clearing it makes the availability and loading queries report false and turns
		// removePaperCatalogObserver into a no-op.
		_documentObservable = null;
	}

	public int getId() {
		return _id;
	}

	public void setId(int id) {
		_id = id;
	}

	public void addPaperCatalogInfoObserver(PaperCatalogInfoObserver observer) {
		_documentInfoObservable.addObserver(observer);
	}

	public void removePaperCatalogInfoObserver(PaperCatalogInfoObserver observer) {
		_documentInfoObservable.removeObserver(observer);
	}

	public void addPaperCatalogObserver(PaperCatalogObserver observer) {
		// Each call replaces the held observable with the result of PaperCatalog.load, so only the
		// latest one is queried and used for removal.
		_documentObservable = PaperCatalog.load(getId());
		_documentObservable.addObserver(observer);
	}

	public void removePaperCatalogObserver(PaperCatalogObserver observer) {
		// Guarded because the catalog may never have been observed.
		if (_documentObservable != null) {
			_documentObservable.removeObserver(observer);
		}
	}
}
