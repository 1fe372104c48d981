/*
 * ActionBarTitleResultsUpdater keeps a view controller's title in step with the search model's
 * match count. start stores the base title and registers as an observer; stop unregisters. Each
 * model update then sets the title to the base, a colon and the total, for example "Results: 42".
 * All methods share the object's lock, so an update cannot interleave with start or stop.
 */
package com.pelmeria.android.component.search.attribute.util;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModelObserver;

public class ActionBarTitleResultsUpdater implements AttributeSearchModelObserver
{
	private ViewController _viewController;
	private AttributeSearchModel _attributeSearchModel;

	/**
	 * Guards against a callback that arrives after stop has cleared it, so a late update cannot
	 * overwrite the title.
	 */
	private boolean _running;
	private String _title;

	public ActionBarTitleResultsUpdater(ViewController viewController, AttributeSearchModel attributeSearchModel)
	{
		_viewController = viewController;
		_attributeSearchModel = attributeSearchModel;
	}

	public synchronized void start(String title)
	{
		_title = title;
		_running = true;
		_attributeSearchModel.addObserver(this, true);
	}

	public synchronized void stop()
	{
		_running = false;
		_attributeSearchModel.removeObserver(this);
	}

	@Override
	public synchronized void onAttributeSearchModelUpdated(AttributeSearchModel model)
	{
		if (_running)
		{
			int totalMatches = model.getTotalMatches();
			String title = _title + ": " + totalMatches;
			_viewController.setTitle(title);
		}
	}
}
