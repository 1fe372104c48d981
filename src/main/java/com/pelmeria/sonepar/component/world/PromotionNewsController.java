/*
 * Connects a horizontal list to a news adapter whose cells use the promotion layout, with image
 * sizes read from two dimension resources and texts chosen by PromotionNewsEntryMapping. Tapping
 * an item sends an OpenNewsEvent to the parent view controller. Which news group is shown is set
 * later through setNewsGroupId, which only forwards the id to the adapter.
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

public class PromotionNewsController implements AdapterView.OnItemClickListener
{

    private static final boolean LOG_DEBUG = false;

    private Context _context;
    private HorizontalListView _listView;
    private NewsEntryAdapter _newsAdapter;
    private EventHandler _eventHandler;

    public PromotionNewsController(Context context, HorizontalListView carouselListView, ViewController parentViewController) {
        _context = context;
        _listView = carouselListView;
        // The parent view controller is kept only as the EventHandler that receives the open-news
        // events.
        _eventHandler = parentViewController;

        // getDimensionPixelSize converts each dimension resource to whole pixels for the current
        // screen density.
        ImageSize imageSize = getImageSize(R.dimen.sonepar_world_promotions_image_width, R.dimen.sonepar_world_promotions_image_height);
        _newsAdapter = new NewsEntryAdapter(context);
        _newsAdapter.setCellFactory(new NewsEntryCellFactory(context, R.layout.news_entry_sonepar_world_promotions, imageSize, new PromotionNewsEntryMapping()));
        _listView.setAdapter(_newsAdapter);
        _listView.setOnItemClickListener(this);
    }

    public void setNewsGroupId(int newsGroupId) {
        _newsAdapter.setNewsGroupId(newsGroupId);
    }

    private Context getContext() {
        return _context;
    }

    private ImageSize getImageSize(int widthResourceId, int heightResourceId) {
        int width = getContext().getResources().getDimensionPixelSize(widthResourceId);
        int height = getContext().getResources().getDimensionPixelSize(heightResourceId);
        return new ImageSize(width, height);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long id)
    {
        // The event carries every entry id the adapter holds, not just the tapped one, along with
        // the tapped position.
        OpenNewsEvent event = new OpenNewsEvent(_newsAdapter.getNewsEntryIds(), position);
        _eventHandler.handleEvent(event);
    }

}
