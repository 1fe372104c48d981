/*
 * Shows the entries of one news group in a horizontal list of industry news cells. The constructor
 * builds a NewsEntryAdapter with the industry layout, an image size from dimension resources and
 * label-on-image texts, then binds it to the list. A tap on any item sends an OpenNewsEvent to the
 * parent view controller. Unlike the carousel, this controller does not listen to appearance, so
 * it has no timed behaviour to start or stop.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.HorizontalListView;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.news.OpenNewsEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.sonepar.R;

public class IndustryNewsController implements AdapterView.OnItemClickListener  {

	private static final boolean LOG_DEBUG = false;

    private Context _context;
    private HorizontalListView _listView;
    private NewsEntryAdapter _newsAdapter;
    private EventHandler _eventHandler;

	public IndustryNewsController(Context context, HorizontalListView newsListView, ViewController parentViewController) {
        _context = context;
        _listView = newsListView;
        // The parent view controller receives the open-news events from onItemClick.
        _eventHandler = parentViewController;

        ImageSize iconSize = getImageSize(R.dimen.sonepar_world_industry_news_image_width, R.dimen.sonepar_world_industry_news_image_height);
        _newsAdapter = new NewsEntryAdapter(context);
        _newsAdapter.setCellFactory(new NewsEntryCellFactory(context, R.layout.news_entry_sonepar_world_industry_news, iconSize, new IndustryNewsEntryMapping()));
        _listView.setAdapter(_newsAdapter);
        _listView.setOnItemClickListener(this);
	}

    public void setNewsGroupId(int newsGroupId) {
        // The list stays empty until a group id is set, because this is what starts loading the
        // group.
        _newsAdapter.setNewsGroupId(newsGroupId);
    }

    private ImageSize getImageSize(int widthId, int heightId) {
        int width = getContext().getResources().getDimensionPixelSize(widthId);
        int height = getContext().getResources().getDimensionPixelSize(heightId);
        return new ImageSize(width, height);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tapped position opens, with the full id list, so the receiver gets the whole group
        // along with the index of the tapped entry.
        OpenNewsEvent event = new OpenNewsEvent(_newsAdapter.getNewsEntryIds(), position);
        _eventHandler.handleEvent(event);
    }

    private Context getContext() {
        return _context;
    }
}
