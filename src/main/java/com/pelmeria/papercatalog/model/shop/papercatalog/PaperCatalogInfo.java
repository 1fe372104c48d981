/*
 * A resource model for a paper catalog's summary info, covering its name, size, novelty time,
 * image id and fields. It is identified by a 32-bit id and loaded synchronously or asynchronously
 * through the app's resource model manager. Its accessors read from the loaded resource instance.
 * State changes from the manager go to a lazily created observable, which calls info observers
 * with the updated model.
 */
package com.pelmeria.papercatalog.model.shop.papercatalog;

import com.pelmeria.android.App;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;
import com.pelmeria.papercatalog.resources.PaperCatalogInfoFields;
import com.pelmeria.papercatalog.resources.PaperCatalogResourceId;

public class PaperCatalogInfo extends ResourceModel<com.pelmeria.papercatalog.resources.PaperCatalogInfo> {

	private PaperCatalogInfo.Observable _observable;

	/**
	 * Unlike the catalog's synchronous load, this does no existence check first and returns the
	 * manager's result directly.
	 */
	public static PaperCatalogInfo loadSynchronously(int paperCatalogInfoId) {
		ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();

		return (PaperCatalogInfo) resourceModelManager.getModelSynchronously(PaperCatalogResourceId.PAPER_CATALOG_INFO,
				new Ident32(paperCatalogInfoId));
	}

	/**
	 * Asks for loading of the paper catalog info and returns its observable.
	 * Note: Asynchronous!
	 */
	public static Observable load(int paperCatalogInfoId) {
		ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();

		// The model may still be loading when returned; observers of the returned observable
		// receive it once it is updated.
		PaperCatalogInfo model = (PaperCatalogInfo) resourceModelManager.getModel(
				PaperCatalogResourceId.PAPER_CATALOG_INFO, new Ident32(paperCatalogInfoId));

		return model.getObservable();
	}

	public int getPaperCatalogInfoId() {
		// This relies on models of this type being requested with Ident32 ids, as in both load
		// methods.
		return ((Ident32) getId()).getId32();
	}

	public PaperCatalogInfoFields getPaperCatalogInfoFields() {
		return getInstance().getFields();
	}

	public long noveltyUntil() {
		return getInstance().noveltyUntil();
	}

	public String getName() {
		return getInstance().getName();
	}

	public int getSize() {
		return getInstance().getSize();
	}

	public int getImageId() {
		return getInstance().getImageId();
	}

	public void loadImage(ImageSize imageSizeHint, ImageObserver observer) {
		Integer imageId = getImageId();
		if (imageId != null) {
			// The image is loaded through the shared image model, which reports to the given
			// observer; this model keeps no reference to that observer.
			Image.load(imageId.intValue(), imageSizeHint, observer);
		}
	}

	public PaperCatalogInfo.Observable getObservable() {
		// Created on first use, so all observers of this model share one observable.
		if (_observable == null) {
			_observable = new PaperCatalogInfo.Observable(this);
		}
		return _observable;
	}

	public void addObserver(PaperCatalogInfoObserver observer) {
		getObservable().addObserver(observer);
	}

	public void removeObserver(PaperCatalogInfoObserver observer) {
		getObservable().removeObserver(observer);
	}

	@Override
	protected void onStateChanged(ResourceModelState modelState) {
		// Only state changes are forwarded; this class has no progress override, unlike the
		// catalog model.
		getObservable().notifyOnStateChanged(modelState);
	}

	public static class Observable extends ResourceModelObservable<PaperCatalogInfo, PaperCatalogInfoObserver> {

		public Observable(PaperCatalogInfo model) {
			super(model);
		}

		@Override
		public void notifyModelUpdated(PaperCatalogInfoObserver observer, PaperCatalogInfo model) {
			observer.onPaperCatalogInfoUpdated(model);
		}

	}

}
