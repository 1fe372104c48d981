/*
 * Screen that pages through news entries. It reads the entry ids and start index from the intent
 * extras, builds the pager adapter with itself as the event handler, and attaches a circle
 * indicator that forwards page changes back to it. On phones it keeps the screen title matched to
 * the selected entry by observing only that entry; tablets skip this. Tapping the root view
 * navigates back, and each appearance and page selection reports a news view to the tracker.
 */
package com.pelmeria.android.component.news;

import android.os.Bundle;
import android.support.v4.view.NewsEntryViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.model.shop.news.NewsEntry;
import com.pelmeria.android.model.shop.news.NewsEntryObserver;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;
import com.viewpagerindicator.CirclePageIndicator;

public class NewsEntryViewController extends ViewController implements ViewPager.OnPageChangeListener, NewsEntryObserver {
    /**
     * Intent extra keys for the entry id array and the start index read in onCreateView.
     */
    public static final String NEWS_ENTRY_IDS = "newEntryIDs";
    public static final String NEWS_ENTRY_INITIAL_INDEX = "newEntryInitialIndex";
    
    private View _view;
    private NewsEntry.Observable _currentNewsEntryModel;
    
    private NewsEntryViewPager _viewPager;
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        // The intent must carry extras; a missing start index defaults to 0 and a missing id array
        // gives an empty pager.
        Bundle bundle = getIntent().getExtras();
        int initialIndex = bundle.getInt(NEWS_ENTRY_INITIAL_INDEX, 0);     
        int[] newsEntryIds = bundle.getIntArray(NEWS_ENTRY_IDS);  
        
        _view = LayoutInflater.from(getContext()).inflate(R.layout.news_entry_view_pager, null);
        
        _viewPager = (NewsEntryViewPager) _view.findViewById(R.id.viewpager);
        // Keeps up to six pages on each side alive so their WebViews need not reload when the user
        // swipes back and forth.
        _viewPager.setOffscreenPageLimit(6);
        PagerAdapter adapter = new NewsEntryPagerAdapter(getContext(), newsEntryIds, this);
        _viewPager.setAdapter(adapter);
        
        CirclePageIndicator indicator = (CirclePageIndicator)_view.findViewById(R.id.circleIndicator);
        // The indicator also moves the pager to the start index.
        indicator.setViewPager(_viewPager, initialIndex);
        // The listener is registered on the indicator, which occupies the pager's listener slot
        // and forwards the callbacks.
        indicator.setOnPageChangeListener(this);
        
        // The starting page gets its title observer here; later pages get it from onPageSelected.
        addNewsEntryObserver(initialIndex);
        
        _view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationController().back();
            }
        });

        return _view;
    }
    
    @Override
    public void onAppear() {
        super.onAppear();
        getApp().getTracker().trackAppView(DefaultTrackCategory.News, DefaultTrackContext.News);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        addNewsEntryObserver(position);
        getApp().getTracker().trackAppView(DefaultTrackCategory.News, DefaultTrackContext.News);
    }

    @Override
    public void onNewsEntryUpdated(NewsEntry model) {
        // Receives updates only from the entry selected on a phone, so the title follows the
        // visible page.
        setTitle(model.getTitle());
    }

    @Override
    public void onNewsEntryUnavailable(int id, int loadState, int loadError) {
    }
    
    /**
     * Moves the single title observer to the entry at the given position, unregistering the
     * previous entry first so it cannot overwrite the title later; a position without a model
     * registers nothing new.
     */
    private void addNewsEntryObserver(int position) {
        if (getApp().isTablet()) return;

        if (_currentNewsEntryModel != null) {
            _currentNewsEntryModel.removeObserver(this);
        }

        NewsEntryPagerAdapter pagerAdapter = (NewsEntryPagerAdapter) _viewPager.getAdapter();
        NewsEntry.Observable model = pagerAdapter.getItem(position);
        if (model != null) {
            _currentNewsEntryModel = model;
            _currentNewsEntryModel.addObserver(this, true);
        }
    }
}
