/*
 * Mirrors a ResourceModelList as an EntityList: it observes the model list, and each
 * onModelListUpdated pushes the current models through the base class's filter, sort and notify
 * path. The model list comes either from the caller or from the app-wide ResourceModelManager for
 * a resource id. Entities change only through the observed model list, since the public
 * setEntities throws.
 */
package com.pelmeria.android.model.entitylist;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelList;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;

import java.util.List;

public class ResourceModelListEntityList<T extends ResourceModel<?>>
	extends EntityList<T>
	implements ResourceModelList.Observer
{

	private ResourceModelList<T> _modelList;
	
	public ResourceModelListEntityList(ResourceModelList<T> modelList) {
		setResourceModelList(modelList);
	}
	
	@SuppressWarnings("unchecked")
	public ResourceModelListEntityList(int resourceId) {
		final ResourceModelManager manager =
				App.getInstance().getResourceModelManager();
		// Cast through the raw type to reach ResourceModelList<T>; the element type is not checked
		// at runtime.
		final ResourceModelList<T> modelList = (ResourceModelList<T>)
			(ResourceModelList) manager.getAllModels(resourceId);
		setResourceModelList(modelList);
	}
	
	@Override
	public void setEntities(List<T> entities) {
		throw new RuntimeException("Setting entities is not supported");
	}
	
	@Override
	public void onModelListUpdated(ResourceModelList<?> modelList) {
		@SuppressWarnings("unchecked")
		final List<T> models = (List<T>) modelList.getModels();
		// super.setEntities skips this class's throwing override.
		super.setEntities(models);
	}
	
	protected ResourceModelList<T> getResourceModelList() {
		return _modelList;
	}
	
	private void setResourceModelList(ResourceModelList<T> modelList) {
		_modelList = modelList;
		_modelList.addObserver(this, true);
	}
	
}
