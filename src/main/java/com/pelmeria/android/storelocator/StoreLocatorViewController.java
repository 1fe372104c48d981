/*
 * Shows stores as clustered markers on a map and turns a tap on a store marker into an
 * OpenStoreEvent. onCreate reads the track context from the intent. onCreateView builds the
 * ClusterMapController, subscribes to a new StoreList, enables the my-location layer when
 * permitted and returns the map's view. Store list updates become StorePoint markers, and onAppear
 * and onDisappear start and stop the map and log a store locator view with the track context.
 */
package com.pelmeria.android.storelocator;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.permission.PermissionRequestListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.event.events.OpenStoreEvent;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.android.model.shop.store.StoreList;
import com.pelmeria.android.model.shop.store.StoreListObserver;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.resources.geolocation.Location;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.clustermap.ClusterMapController;
import com.pelmeria.clustermap.ClusterMapListener;
import com.pelmeria.clustermap.ClusterMarkerFactory;
import com.pelmeria.clustermap.DefaultClusterMarkerFactory;
import com.pelmeria.clustermap.PointOfInterest;

import java.util.ArrayList;
import java.util.List;

public class StoreLocatorViewController extends ViewController
        implements ClusterMapListener, StoreListObserver
{
    /**
     * Intent extra key for the Serializable track context, also used by ClusterMapHelper and
     * StoreLocatorNavigationController when they build this controller's intent.
     */
    public static final String EXTRA_TRACK_CONTEXT = "trackContext";

    /**
     * Reused marker list, created in initPointsOfInterest and cleared at the start of every store
     * update.
     */
    private List<PointOfInterest> _pointsOfInterest;
    private ClusterMapController _clusterMapController;
    private StoreList _storeList;
    private ClusterMarkerFactory _clusterMarkerFactory;
    private TrackContext _trackContext;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.storelocator);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        _trackContext = IntentUtil.getSerializableExtra(
                getIntent(),
                EXTRA_TRACK_CONTEXT,
                DefaultTrackContext.Account);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        ClusterMarkerFactory clusterMarkerFactory = getClusterMarkerFactory();
        _clusterMapController = new ClusterMapController(
                getContext(),
                clusterMarkerFactory,
                this);

        // Runs after _clusterMapController is assigned, because onStoresUpdated, which the store
        // list observer may invoke, hands the markers to that controller.
        initPointsOfInterest();
        setupMyLocationEnabled(_clusterMapController);
        return _clusterMapController.onCreateView();
    }

    /**
     * Lazily builds a DefaultClusterMarkerFactory from the map_marker drawable tinted with
     * act_map_marker in SRC_IN mode, so the marker takes that color while keeping the drawable's
     * alpha shape. A factory passed to setClusterMarkerFactory before onCreateView is used
     * instead.
     */
    public ClusterMarkerFactory getClusterMarkerFactory() {
        if (_clusterMarkerFactory == null) {
            Drawable markerDrawable = CompatibilityUtil.getDrawable(getContext(), R.drawable.map_marker);
            markerDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.act_map_marker),
                    PorterDuff.Mode.SRC_IN);
            _clusterMarkerFactory = new DefaultClusterMarkerFactory(
                getContext(),
                markerDrawable);
        }
        return _clusterMarkerFactory;
    }

    public void setClusterMarkerFactory(ClusterMarkerFactory clusterMarkerFactory) {
        _clusterMarkerFactory = clusterMarkerFactory;
    }


    @Override
    public void onAppear(ViewControllerTransition transition) {
        super.onAppear(transition);
        _clusterMapController.onStart();
        getApp().getTracker().trackAppView(DefaultTrackCategory.StoreLocator, _trackContext);
    }

    @Override
    public void onDisappear(ViewControllerTransition transition) {
        // Stops the map before the superclass's disappear handling, the reverse of onAppear, where
        // the map starts after super.onAppear.
        _clusterMapController.onStop();
        super.onDisappear(transition);
    }

    /**
     * Only StorePoint markers carry a Store, so any other point of interest is ignored. When the
     * event reaches StoreLocatorNavigationController it opens the store detail screen.
     */
    @Override
    public void locationSelected(PointOfInterest pointOfInterest) {
        if (pointOfInterest instanceof StorePoint) {
            Store store = ((StorePoint)pointOfInterest).getStore();
            OpenStoreEvent event = new OpenStoreEvent(store);
            handleEvent(event);
        }
    }

    @Override
    public void onStoresUpdated(List<Store> stores) {
        // Rebuilds the markers from scratch and skips any store whose postal address has no geo
        // location. For example, three stores with one missing location give two markers.
        _pointsOfInterest.clear();
        for (Store store : stores) {
            GeoLocation geoLocation = store.getPostalAddress().getLocation();
            if (geoLocation != null) {
                Location location = geoLocation.getLocation();
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The store name becomes the marker title with an empty description, and the Store
                // rides along so locationSelected can recover it.
                PointOfInterest pointOfInterest = new StorePoint(store.getName(), "", latLng, store);
                _pointsOfInterest.add(pointOfInterest);
            }
        }
        // When no store has a location the map is not updated, so it keeps whatever markers it
        // already had.
        if (!_pointsOfInterest.isEmpty()) {
            _clusterMapController.setPointsOfInterest(_pointsOfInterest);
        }
    }

    protected void initPointsOfInterest() {
        _pointsOfInterest = new ArrayList<>();
        _storeList = new StoreList();
        _storeList.addObserver(this, true);
    }

    /**
     * Enables the my-location layer at once if either fine or coarse location is already granted.
     * Otherwise it requests both and enables the layer from the listener only when the first
     * result, coarse location, is granted; a cancelled request gives empty arrays and leaves the
     * layer off.
     */
    protected void setupMyLocationEnabled(final ClusterMapController clusterMapController) {
        final ActivityBase activity = getActivity();

        boolean permissionGranted =
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;

        if (!permissionGranted) {
            String[] permissions = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, };
            int requestCode = 101;
            PermissionRequestListener requestListener = new PermissionRequestListener() {
                @Override
                public void onRequestPermissionsResult(int requestCode,
                                                       String[] permissions,
                                                       int[] grantResults) {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        clusterMapController.setMyLocationEnabled(true);
                    }
                }
            };
            activity.requestPermissions(permissions, requestCode, requestListener);
        }
        else {
            clusterMapController.setMyLocationEnabled(true);
        }
    }

}
