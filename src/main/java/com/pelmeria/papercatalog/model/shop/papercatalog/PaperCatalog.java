/*
 * A resource model for one paper catalog, identified by a 32-bit id and loaded through the app's
 * resource model manager, either synchronously or asynchronously. The static helpers wrap the
 * manager calls for loading, cancelling, deleting and checking existence. Instances forward the
 * manager's state and progress callbacks to a lazily created observable. That observable turns the
 * generic callbacks into calls on paper catalog observers, passing the model, an int id with state
 * and error codes, or download progress.
 */
package com.pelmeria.papercatalog.model.shop.papercatalog;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.papercatalog.resources.PaperCatalogResourceId;

public class PaperCatalog extends ResourceModel<com.pelmeria.papercatalog.resources.PaperCatalog> {

	private PaperCatalog.Observable _observable;

	/**
	 * Loads the paper catalog synchronously. Returns null, if the paper catalog
	 * does not exist.
	 */
	public static PaperCatalog loadSynchronously(int paperCatalogId) {
		// A catalog unknown to the manager yields null, without asking the manager to load it
		// synchronously.
		if (exists(paperCatalogId)) {
			ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
			return (PaperCatalog) resourceModelManager.getModelSynchronously(PaperCatalogResourceId.PAPER_CATALOG,
					new Ident32(paperCatalogId));
		} else {
			return null;
		}
	}

	/**
	 * Asks for loading of the paper catalog and returns its observable. Note:
	 * Asynchronous!
	 */
	public static Observable load(int paperCatalogId) {
		ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
		// The returned model may not be loaded yet; callers learn the outcome through the
		// observable.
		PaperCatalog model = (PaperCatalog) resourceModelManager.getModel(PaperCatalogResourceId.PAPER_CATALOG,
				new Ident32(paperCatalogId));
		return model.getObservable();
	}

	/**
	 * Asks for loading of the paper catalog and registers the observer, which
	 * is notified immediately. Note: Asynchronous!
	 */
	public static void load(int paperCatalogId, PaperCatalogObserver observer) {
		// The true flag asks for the immediate notification, so the observer learns the current
		// state without waiting for the next change.
		load(paperCatalogId).addObserver(observer, true);
	}

	/**
	 * Cancels loading of the paper catalog.
	 */
	public static void cancelLoad(int paperCatalogId) {
		ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
		resourceModelManager.cancelLoadModel(22, new Ident32(paperCatalogId));
	}

	/**
	 * Deletes all paperCatalog models from model manager.
	 */
	public static void deleteAll() {
		App.getInstance().getResourceModelManager().deleteAllModels(22);
	}

	/**
	 * Returns true, if a paper catalog with the given paperCatalogId exists.
	 */
	public static boolean exists(int paperCatalogId) {
		ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
		return resourceModelManager.existsModel(PaperCatalogResourceId.PAPER_CATALOG, new Ident32(paperCatalogId));
	}

	public int getPaperCatalogId() {
		// This cast holds because models of this type are requested with Ident32 ids, as in the
		// load methods; any other id type would fail it.
		return ((Ident32) getId()).getId32();
	}

	/**
	 * Returns the path of the paper catalog.
	 */
	public String getPath() {
		return getInstance().getPath();
	}

	public PaperCatalog.Observable getObservable() {
		// Created on first use, so every caller of this model shares one observable and its
		// observer list.
		if (_observable == null) {
			_observable = new PaperCatalog.Observable(this);
		}
		return _observable;
	}

	public void addObserver(PaperCatalogObserver observer) {
		getObservable().addObserver(observer);
	}

	public void removeObserver(PaperCatalogObserver observer) {
		getObservable().removeObserver(observer);
	}

	@Override
	protected void onStateChanged(ResourceModelState modelState) {
		// The manager's state changes reach paper catalog observers only through this forwarding.
		getObservable().notifyOnStateChanged(modelState);
	}

	@Override
	protected void onProgressChanged() {
		// Forwards progress changes the same way, and the observable turns them into progress,
		// loaded-byte and size values.
		getObservable().notifyOnProgressChanged();
	}

	public static class Observable extends ResourceModelObservable<PaperCatalog, PaperCatalogObserver> {

		public Observable(PaperCatalog model) {
			super(model);
		}

		@Override
		public void notifyModelUpdated(PaperCatalogObserver observer, PaperCatalog model) {
			observer.onPaperCatalogUpdated(model);
		}

		@Override
		protected void notifyModelUnavailable(PaperCatalogObserver observer, Ident id, int state, int error) {
			// This relies on the same Ident32 ids, so the observer receives the plain int catalog
			// id together with the state and error codes.
			int paperCatalogId = ((Ident32) id).getId32();
			observer.onPaperCatalogUnavailable(paperCatalogId, state, error);
		}

		@Override
		protected void notifyOnProgressChanged(PaperCatalogObserver observer, float progress, int loadedBytes,
				int size) {
			observer.onPaperCatalogProgressChanged(progress, loadedBytes, size);
		}
	}

}
