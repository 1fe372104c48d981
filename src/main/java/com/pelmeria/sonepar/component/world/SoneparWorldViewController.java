/*
 * Builds the world screen from the sonepar_world layout and gives each of its five sections its
 * own controller: a cover-flow news carousel, fast access, promotions, the root catalog and
 * industry news. Each controller receives this view controller as its parent; the promotion and
 * catalog controllers send their events to it. After the sections are wired, onCreateView starts
 * loading the home model. onHomeUpdated then passes the three news group ids from the home fields
 * to the news controllers. The catalog section loads its own data, and fast access receives
 * nothing from here.
 */
package com.pelmeria.sonepar.component.world;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.HorizontalListView;
import com.pelmeria.android.common.widget.coverflow.InfiniteCoverFlow;
import com.pelmeria.android.model.shop.home.Home;
import com.pelmeria.android.model.shop.home.HomeObserver;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.world.fastaccess.FastAccessController;
import com.pelmeria.sonepar.resources.SoneparHomeFields;
import com.pelmeria.sonepar.service.analytics.SoneparTrackCategory;
import com.pelmeria.sonepar.service.analytics.SoneparTrackContext;

public class SoneparWorldViewController extends ViewController implements HomeObserver
{
    private static final boolean LOG_DEBUG = false;

    private CarouselNewsController _carouselNewsController;
    private IndustryNewsController _industryNewsController;
    private PromotionNewsController _promotionNewsController;
    private RootCatalogController _rootCatalogController;
    private FastAccessController _fastAccessController;
    private Home.Observable _homeObservable;

    @Override
    public String getTitle() {
        final Context context = getContext();
        // The title is the master_logo string resource.
        return context.getString(R.string.master_logo);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        final Context context = getContext();
        final View universView;

        universView = layoutInflater.inflate(R.layout.sonepar_world, null);

        InfiniteCoverFlow carouselNewsCoverFlow = (InfiniteCoverFlow)universView.findViewById(R.id.top_news_list);
        _carouselNewsController = new CarouselNewsController(context, carouselNewsCoverFlow, this);

        HorizontalListView fastAccessListView = (HorizontalListView)universView.findViewById(R.id.fast_access_list);
        _fastAccessController = new FastAccessController(context, fastAccessListView, this);

        HorizontalListView promotionsNewsListView = (HorizontalListView)universView.findViewById(R.id.promotions_list);
        _promotionNewsController = new PromotionNewsController(context, promotionsNewsListView, this);

        HorizontalListView rootCatalogListView = (HorizontalListView)universView.findViewById(R.id.catalog_list);
        View rootCatalogSeeAllButton = (View)universView.findViewById(R.id.catalog_all);
        _rootCatalogController = new RootCatalogController(context, rootCatalogListView, rootCatalogSeeAllButton, this);

        HorizontalListView newsListView = (HorizontalListView)universView.findViewById(R.id.industry_news_list);
        _industryNewsController = new IndustryNewsController(context, newsListView, this);

        // The home is loaded only after the news controllers exist, because onHomeUpdated calls
        // setNewsGroupId on them. Moving this earlier could reach null fields if the home is
        // delivered at once.
        loadHome();

        return universView;
    }

    @Override
    public void onAppear()
    {
        super.onAppear();
        // Runs on every appearance, so the world screen view is tracked each time it is shown, not
        // once per creation.
        getApp().getTracker().trackAppView(SoneparTrackCategory.World, SoneparTrackContext.World);
    }

    private void loadHome() {
        _homeObservable = Home.load(this);
    }

    @Override
    public void onHomeUpdated(Home homeModel) {
        // The home fields must be SoneparHomeFields; any other type throws ClassCastException
        // here.
        SoneparHomeFields homeFields = (SoneparHomeFields)homeModel.getFields();

        _carouselNewsController.setNewsGroupId(homeFields.getCarouselNewsGroupId());
        _promotionNewsController.setNewsGroupId(homeFields.getPromotionNewsGroupId());
        _industryNewsController.setNewsGroupId(homeFields.getIndustryNewsGroupId());
    }

    @Override
    public void onHomeUnavailable(int homeId, int state, int errorCode) {
        // On failure only a warning is logged. The news controllers never receive group ids, so
        // their lists stay as they were.
        Log.w("IFXShop", "onHomeUnavailable: error=" + errorCode);
    }

}
