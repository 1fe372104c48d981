/*
 * Tracks a batch load of several models. It exposes them split by outcome, notifies observers as
 * loading progresses, and offers blocking waits for the first batch and for completion.
 */
package com.pelmeria.android.ifxcore.model;

import java.util.List;

public interface ResourceModelsLoad<R extends ResourceModel<?>> {
	public static interface Observer {
		public void onResourceModelsLoadUpdated(ResourceModelsLoad<?> load);
	}
	
	public List<R> getModels();
	public List<R> getAvailableModels();
	public List<R> getUnavailableModelsLoading();
	public List<R> getUnavailableModelsWithError();
	
	public void addObserver(Observer observer);
	public void removeObserver(Observer observer);
	
	public boolean isFirstBatchDone();
	public boolean isDone();
	
	public void awaitFirstBatchDone();
	public void awaitDone();
}
