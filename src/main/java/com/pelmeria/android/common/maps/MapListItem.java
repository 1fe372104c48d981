/*
 * Shows a geolocation as a lite-mode hybrid Google map with a marker, inside a list row. getView
 * builds the MapView once, sets its height from the smaller display side, and starts the view's
 * lifecycle 200 ms later. getMapAsync then hands the map to onMapReady, which stores it and draws
 * the current location. setGeoLocation redraws at once only after the map is stored; before that,
 * onMapReady picks up the new value from _geoLocation. onDestroy pauses and destroys the view only
 * if the delayed start has already run, which _created records.
 */
package com.pelmeria.android.common.maps;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.resources.geolocation.Location;
import com.pelmeria.android.util.DisplayUtil;

public class MapListItem extends ListItem implements OnMapReadyCallback, LifecycleListener{
	private static final boolean LOG_DEBUG = false;

	private GeoLocation _geoLocation;
	
	private MapView 	_mapView;
	private GoogleMap	_map;
	/**
	 * Set by the delayed start in getView and cleared in onDestroy, so onPause and onDestroy never
	 * reach a MapView whose onCreate has not run.
	 */
	private boolean		_created;

	public MapListItem(Context context, ViewController viewController, GeoLocation geoLocation){
		super(context);
		
		_geoLocation = geoLocation;

		// Registers this item as a listener with the view controller; onAppear and onDisappear
		// only log, and only when LOG_DEBUG is set.
		viewController.addOnAppearanceListener(this);
	}

	public void setGeoLocation(GeoLocation geoLocation){
		// equals is called on the argument, so a null location throws; an equal location leaves
		// the map untouched.
		if (!geoLocation.equals(_geoLocation)){
			_geoLocation = geoLocation;
			
			if (_map != null) {
				updateMap(_map, geoLocation);
			}
		}
	}
	
	@Override
	public View getView(){
		if (_mapView == null){
			final Context context = getContext();
			final GoogleMapOptions options = new GoogleMapOptions();
			// The camera starts centred on the location at zoom 18, the same zoom that
			// StaticMapView requests.
			options.camera(CameraPosition.fromLatLngZoom(getLatLng(_geoLocation.getLocation()), 18));
			options.mapType(GoogleMap.MAP_TYPE_HYBRID);
			options.liteMode(true);
			_mapView = new MapView(context, options);
			
			final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			final int displayWidth = displayMetrics.widthPixels;
			final int displayHeight = displayMetrics.heightPixels;
			final int displaySize = Math.min(displayWidth, displayHeight);
			final float density = displayMetrics.density;
			// Height in dp is 75% of the smaller display side, capped at 300. At 1080x1920 px and
			// density 3 that is 360 dp, giving 270 dp; at density 2 it is 540 dp, giving 405 and
			// then 300.
			final int height = (int)(Math.min(300, (displaySize / density) * 0.75));

			final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, height));
			_mapView.setLayoutParams(layoutParams);

			// the map view is created and resumed with a short delay
			_mapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// onCreate has to come before onResume and getMapAsync; null means no saved
					// state is restored.
					_mapView.onCreate(null);
					_mapView.onResume();
					_created = true;
					_mapView.getMapAsync(MapListItem.this);
				}
			}, 200);
		}
		return _mapView;
	}
	
	@Override
	public void onMapReady(GoogleMap map){
		if (map != null) {
			_map = map;
			updateMap(map, _geoLocation);
		} else {
			Log.w("IFXShop", "Error: map could not be initialized");
		}		
	}
	
	/**
	 * Clearing first leaves exactly one marker per call; newLatLng moves the camera without
	 * animation and keeps the current zoom.
	 */
	private void updateMap(GoogleMap map, GeoLocation geoLocation){
		final LatLng latLng = getLatLng(geoLocation.getLocation());
		MapsInitializer.initialize(getContext());
		final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
		map.clear();
		map.moveCamera(cameraUpdate);
		map.addMarker(new MarkerOptions().position(latLng));
	}
	
	private LatLng getLatLng(Location location){
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();
		return new LatLng(latitude, longitude);		
	}

	@Override
	public void onAppear() {
		if (LOG_DEBUG) {
			Log.d("IFXShop", "onAppear: this=" + this);
		}
	}

	@Override
	public void onDisappear() {
		if (LOG_DEBUG) {
			Log.d("IFXShop", "onDisappear: this=" + this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onDestroy() {
		// Resetting the flag makes any further onDestroy call do nothing.
		if (_created){
			_mapView.onPause();
			_mapView.onDestroy();
			_created = false;
		}
	}
}
