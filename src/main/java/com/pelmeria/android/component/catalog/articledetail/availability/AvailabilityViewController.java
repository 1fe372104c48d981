/*
 * Screen that shows an article's availability per warehouse and store. onCreate reads the
 * analytics context from the intent. onCreateView builds a list view and, when the intent carries
 * a stock id, attaches the adapter returned by listItemAdapter. onAppear then reports a view event
 * with that context and stock id.
 */
package com.pelmeria.android.component.catalog.articledetail.availability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.ifxshop.R;

public class AvailabilityViewController extends ViewController
{
	/**
	 * Intent extra keys; BG_COLOR_RESOURCE_ID carries a resource id that is applied as the view
	 * background.
	 */
	public static final String EXTRA_TRACK_CONTEXT = "trackContext";
	public static final String STOCK_ID = "stockId";
	public static final String BG_COLOR_RESOURCE_ID = "background"; 
	
	private ListView            _listView;
	private int                 _stockId;
	private TrackContext        _trackContext;
	
	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.availability); 
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Falls back to the assortment context when the intent has no track context.
		_trackContext = IntentUtil.getSerializableExtra(getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.Assortment); 
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		Context context = getContext();
		
		View view = LayoutInflater.from(context).inflate(R.layout.list_view, null);

		// The background stays as inflated unless the caller supplies a resource id.
		if (getIntent().hasExtra(BG_COLOR_RESOURCE_ID))
		{
			view.setBackgroundResource(getIntent().getIntExtra(BG_COLOR_RESOURCE_ID, android.R.color.black));
		}

		_listView = (ListView)view.findViewById(R.id.list);
		
		// Without a stock id no adapter is set, so the list stays empty and _stockId remains 0,
		// which onAppear still reports.
		if (getIntent().hasExtra(STOCK_ID))
		{
			_stockId = getIntent().getExtras().getInt(STOCK_ID);
			ListItemAdapter adapter = listItemAdapter(_stockId);
			_listView.setAdapter(adapter);
			_listView.setOnItemClickListener(new ListItemClickListener());
		}
		
		return view;
	}
	
	@Override
	public void onAppear(ViewControllerTransition transition)
	{
		super.onAppear(transition);
		getApp().getTracker().trackAppViewForArticle(DefaultTrackCategory.Availability, _trackContext, _stockId);
	}
	
	/**
	 * Subclasses can override this to supply a different adapter or filter for the same stock id.
	 */
	protected ListItemAdapter listItemAdapter(int stockId)
	{
		return new AvailabilityListAdapter(getContext(), stockId, new PreferredStoresFilter()); 
	}
}
