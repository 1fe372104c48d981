/*
 * Builds the home screen from one layout holding five sections (carousel, fast access, promotions,
 * catalogs and industry news), each run by its own controller bound to a view found in that
 * layout. After the controllers exist it loads the Home data with itself as the observer. When
 * Home updates, only the carousel, promotion and industry news controllers are given new news
 * group ids from the home fields. A failed load only logs a warning, and each appearance records a
 * World app view.
 */
package com.pelmeria.sonepar.se.component.world;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.HorizontalListView;
import com.pelmeria.android.common.widget.coverflow.InfiniteCoverFlow;
import com.pelmeria.android.model.shop.home.Home;
import com.pelmeria.android.model.shop.home.HomeObserver;
import com.pelmeria.sonepar.component.world.CarouselNewsController;
import com.pelmeria.sonepar.component.world.IndustryNewsController;
import com.pelmeria.sonepar.component.world.PromotionNewsController;
import com.pelmeria.sonepar.component.world.RootCatalogController;
import com.pelmeria.sonepar.component.world.fastaccess.ExtendedFastAccessController;
import com.pelmeria.sonepar.resources.SoneparHomeFields;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.sonepar.service.analytics.SoneparTrackCategory;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

public class SoneparSEWorldViewController  extends ViewController implements HomeObserver{
	
	/**
	 * Set by loadHome each time the view is created.
	 */
	private Home.Observable _homeObservable;

	private CarouselNewsController _carouselNewsController;
	private PromotionNewsController _promotionNewsController;
	private IndustryNewsController _industryNewsController;
	private RootCatalogController _rootCatalogController;
	private ExtendedFastAccessController _fastAccessController;
    
    private static final boolean LOG_DEBUG = false;

	
	@Override
	public String getTitle() {
		return getContext().getString(R.string.master_logo);
	}


	
	@Override
	public View onCreateView(LayoutInflater inflater) {
		
		Context context = getContext();
		
		View v = inflater.inflate(com.pelmeria.sonepar.se.R.layout.sonepar_world, null);
		
		// Carousel
		InfiniteCoverFlow coverFlow = (InfiniteCoverFlow) v.findViewById(R.id.top_news_list);			
		// Each section controller receives this controller as its third argument, along with the
		// context and its view.
		_carouselNewsController = new CarouselNewsController(context, coverFlow, this);
		
		// Fast access
		HorizontalListView favoritesList = (HorizontalListView) v.findViewById(R.id.fast_access_list);
		_fastAccessController = new ExtendedFastAccessController(context, favoritesList, this);
		
        // Promos
        HorizontalListView promotionsList = (HorizontalListView) v.findViewById(R.id.promotions_list);
        _promotionNewsController = new PromotionNewsController(context, promotionsList, this);
		
        // Catalogs
        HorizontalListView rootCategoryList = (HorizontalListView) v.findViewById(R.id.catalog_list);
        View allCatalogsView = v.findViewById(R.id.catalog_all);
        // The catalog controller also gets the separate catalog_all view next to its list.
        _rootCatalogController = new RootCatalogController(context, rootCategoryList, allCatalogsView, this);

        // Industry News
        HorizontalListView industryList = (HorizontalListView) v.findViewById(R.id.industry_news_list);
        _industryNewsController = new IndustryNewsController(context, industryList, this);
		
		// Loading comes only after all section controllers are built, since onHomeUpdated
		// dereferences the news controllers.
		loadHome();
		
		return v;
	}
	

	
	@Override
	public void onAppear() {
		super.onAppear();
		// Tracking follows super.onAppear(), so every appearance records one World app view.
		getApp().getTracker().trackAppView(SoneparTrackCategory.World, SoneparTrackContext.World);
	}



	private void loadHome() {		
	    _homeObservable = Home.load(this);
	}
	
	@Override
	public void onHomeUpdated(Home home) {

	    // The home fields must be SoneparHomeFields for this cast to succeed.
	    SoneparHomeFields fields = (SoneparHomeFields) home.getFields();
        
	    // Only the three news sections are updated here; the catalog and fast access controllers
	    // get nothing from the home data.
	    _carouselNewsController.setNewsGroupId(fields.getCarouselNewsGroupId());
	    _promotionNewsController.setNewsGroupId(fields.getPromotionNewsGroupId());
	    _industryNewsController.setNewsGroupId(fields.getIndustryNewsGroupId());
	}
	
    @Override
    public void onHomeUnavailable(int id, int state, int error) {
        // Only a warning with the error code is logged; the news sections keep whatever group ids
        // they already had.
        Log.w("IFXShop", "onHomeUnavailable: error=" + error);
    }

}
