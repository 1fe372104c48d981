/*
 * Shows the entries of one news group in an infinite cover flow that flips on its own. The
 * constructor builds a NewsEntryAdapter whose cells use the top-news layout, an image size taken
 * from dimension resources, and label-on-image texts. It also registers as an appearance listener
 * of the parent view controller, so auto flipping runs only while that screen is visible. A tap on
 * the centred item sends an OpenNewsEvent to the parent view controller, which acts as the event
 * handler.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.coverflow.CoverFlowAdapterView;
import com.pelmeria.android.common.widget.coverflow.InfiniteCoverFlow;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.news.OpenNewsEvent;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.sonepar.R;

public class CarouselNewsController implements LifecycleListener, CoverFlowAdapterView.OnItemClickListener {

    private static final boolean LOG_DEBUG = false;

    /**
     * The value is passed to setAutoFlipInterval while the screen is visible.
     */
    private static final int AUTO_FLIP_INTERVAL = 8000; // 8 seconds

    private Context _context;
    private InfiniteCoverFlow _coverFlow;
    private NewsEntryAdapter _newsAdapter;
    private EventHandler _eventHandler;

    public CarouselNewsController(Context context, InfiniteCoverFlow coverFlow, ViewController parentViewController) {
        _context = context;
        _coverFlow = coverFlow;
        // Registering here means onAppear and onDisappear follow the parent's visibility, with no
        // extra calls from the owner.
        parentViewController.addOnAppearanceListener(this);

        // The parent view controller also serves as the receiver of the open-news events.
        _eventHandler = parentViewController;

        ImageSize iconSize = getImageSize(R.dimen.sonepar_world_top_news_image_width, R.dimen.sonepar_world_top_news_image_height);
        _newsAdapter = new NewsEntryAdapter(context);
        _newsAdapter.setCellFactory(new NewsEntryCellFactory(context, R.layout.news_entry_sonepar_world_top_news, iconSize, new CarouselNewsEntryMapping()));
        _coverFlow.setAdapter(_newsAdapter);
        _coverFlow.setOnItemClickListener(this);
    }

    public void setNewsGroupId(int newsGroupId) {
        // Nothing is shown until a group id is set, because this is what starts loading the group.
        _newsAdapter.setNewsGroupId(newsGroupId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public void onAppear() {
        _coverFlow.setAutoFlipInterval(AUTO_FLIP_INTERVAL);
    }

    @Override
    public void onDisappear() {
        // The interval is set to 0 while the screen is hidden, and onAppear restores it.
        _coverFlow.setAutoFlipInterval(0);
    }

    @Override
    public void onDestroy() {}

    private ImageSize getImageSize(int widthId, int heightId) {
        int width = getContext().getResources().getDimensionPixelSize(widthId);
        int height = getContext().getResources().getDimensionPixelSize(heightId);
        return new ImageSize(width, height);
    }

    @Override
    public void onItemClick(CoverFlowAdapterView<?> parent, View view, int position, long id) {
        // only the centered item opens the news
        if (position == _coverFlow.getCurrentIndex()) {
            // The event carries every entry id of the group together with the clicked position.
            OpenNewsEvent event = new OpenNewsEvent(_newsAdapter.getNewsEntryIds(), position);
            _eventHandler.handleEvent(event);
        }
    }

    private Context getContext() {
        return _context;
    }
}
