/*
 * Contract for obtaining, creating, caching, storing and deleting resource models, each addressed
 * by an integer resource id plus an Ident, one at a time, in lists or for a whole resource. The
 * loadFlags variants let callers pass load options. getModels returns a ResourceModelsLoad that
 * tracks the batch as its members finish, and the temp-model methods build models from creation
 * data instead of by id.
 */
package com.pelmeria.android.ifxcore.model;

import com.pelmeria.android.ifxcore.identifier.Ident;

import java.util.List;

public interface ResourceModelManager {
	ResourceModel<?> getModel(int resourceId, Ident id);
	ResourceModel<?> getModel(int resourceId, Ident id, int loadFlags);
	ResourceModel<?> getModelSynchronously(int resourceId, Ident id);
	boolean existsModel(int resourceId, Ident id);
	ResourceModelList<? extends ResourceModel<?>> getAllModels(int resourceId);
	ResourceModelList<? extends ResourceModel<?>> getAllModels(int resourceId, int loadFlags);

	ResourceModelsLoad<? extends ResourceModel<?>> getModels(int resourceId, List<Ident> ids);
	ResourceModelsLoad<? extends ResourceModel<?>> getModels(int resourceId, List<Ident> ids, int loadFlags);
	
	ResourceModel<?> createModel(int resourceId, Ident id, Object options);
	void cancelLoadModel(int resourceId, Ident id);
	void storeModel(ResourceModel<?> model);
	void storeModels(List<ResourceModel<?>> models);
	void deleteModel(ResourceModel<?> model);
	void deleteModels(List<ResourceModel<?>> models);
	void deleteAllModels(int resourceId);
	void clearCache();
	
	ResourceModel<?> createTempModel(int resourceId, Object creationData);
	ResourceModel<?> updateTempModel(ResourceModel<?> model, Object creationData);
}
