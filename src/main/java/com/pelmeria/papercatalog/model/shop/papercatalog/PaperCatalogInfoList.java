/*
 * Wraps the manager's live list of all catalog info models and passes its updates on to list
 * observers. The constructor registers this object on that list, so every list update calls
 * onModelListUpdated, which notifies all observers. Each notification hands the observer the
 * current model list through notifyObserver.
 */
package com.pelmeria.papercatalog.model.shop.papercatalog;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.papercatalog.resources.PaperCatalogResourceId;

import java.util.List;

/**
 * An observable list of all paper catalog infos.
 */
public class PaperCatalogInfoList implements ResourceModelList.Observer, Observable.Notifier<PaperCatalogInfoListObserver> {

	private Observable<PaperCatalogInfoListObserver> _observable;
	private ResourceModelList<PaperCatalogInfo> _models;

	@SuppressWarnings("unchecked")
	public PaperCatalogInfoList() {
		ResourceModelManager resourceModelManager = App.getInstance().getResourceModelManager();
		_observable = new Observable<PaperCatalogInfoListObserver>(this);
		// The double cast through the raw type turns the manager's generic list into a list of
		// info models, which holds because this resource type's models are info models.
		_models = (ResourceModelList<PaperCatalogInfo>) (ResourceModelList) resourceModelManager.getAllModels(PaperCatalogResourceId.PAPER_CATALOG_INFO);
		_models.addObserver(this);
	}

	public List<PaperCatalogInfo> getPaperCatalogInfos() {
		return _models.getModels();
	}

	public PaperCatalogInfo getPaperCatalogInfo(int paperCatalogInfoId) {
		PaperCatalogInfo result = null;
		// A linear scan that returns the first model with a matching id, or null when none matches
		// or the list is empty.
		for (PaperCatalogInfo model : getPaperCatalogInfos()) {
			if (paperCatalogInfoId == model.getPaperCatalogInfoId()) {
				result = model;
				break;
			}
		}

		return result;
	}

	/**
	 * Deletes all (paper catalog info) models from model manager.
	 */
	public void deleteAll() {
		_models.deleteAll();
	}

	@Override
	public void onModelListUpdated(ResourceModelList<?> resourceModelList) {
		// The flag value 0 is only passed along, since notifyObserver ignores both flags and data.
		_observable.notifyObservers(0);
	}

	public void addObserver(PaperCatalogInfoListObserver observer, boolean notifyNow) {
		_observable.addObserver(observer);
		if (notifyNow) {
			// Lets a new observer receive the current list at once instead of waiting for the next
			// update.
			_observable.notifyObserver(observer, 0);
		}
	}

	public void removeObserver(PaperCatalogInfoListObserver observer) {
		_observable.removeObserver(observer);
	}

	@Override
	public void notifyObserver(PaperCatalogInfoListObserver observer, int flags, Object data) {
		observer.onPaperCatalogInfosUpdated(getPaperCatalogInfos());
	}

}
