/*
 * WaitForAttributeSearchExecutor defers a Runnable until the attribute search model next reports
 * an update. It registers as an observer on execute, and on the first callback it unregisters
 * itself and runs the task. Because _runnable is never cleared, each instance accepts only one
 * runnable; a second execute throws IllegalStateException.
 */
package com.pelmeria.android.component.search.attribute.util;

import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModelObserver;

public class WaitForAttributeSearchExecutor implements AttributeSearchModelObserver
{
	private AttributeSearchModel _attributeSearchModel;
	private Runnable _runnable;

	public WaitForAttributeSearchExecutor(AttributeSearchModel attributeSearchModel)
	{
		_attributeSearchModel = attributeSearchModel;
	}

	public void execute(Runnable runnable)
	{
		if (_runnable != null)
		{
			throw new IllegalStateException("Runnable already set");
		}
		_runnable = runnable;
		_attributeSearchModel.addObserver(this, true);
	}

	@Override
	public void onAttributeSearchModelUpdated(AttributeSearchModel model)
	{
		// Unregistering before running means later model updates cannot run the same task again.
		model.removeObserver(this);
		_runnable.run();
	}
}
