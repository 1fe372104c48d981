/*
 * Shows a location as a static map image in a list row and opens it in an external map app on
 * click. getView creates the StaticMapView once, gives it the location and a computed height; the
 * view loads its image after it has been measured. setGeoLocation forwards a changed location to a
 * view that already exists.
 */
package com.pelmeria.android.common.maps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.resources.geolocation.GeoLocation;
import com.pelmeria.android.resources.geolocation.Location;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.android.util.IntentUtil;

public class StaticMapListItem extends ListItem {
	private static final boolean LOG_DEBUG = false;

	private GeoLocation _geoLocation;
	
	private StaticMapView _staticMapView;

	public StaticMapListItem(Context context, GeoLocation geoLocation){
		super(context);
		
		_geoLocation = geoLocation;
	}

	public void setGeoLocation(GeoLocation geoLocation){
		// A null argument throws here; an equal location is ignored.
		if (!geoLocation.equals(_geoLocation)){
			_geoLocation = geoLocation;
			if (_staticMapView != null) {
				final Location location = _geoLocation.getLocation();
				_staticMapView.setLocation(location);
			}
		}
	}
	
	@Override
	public View getView(){
		if (_staticMapView == null){
			final Context context = getContext();
			_staticMapView = new StaticMapView(context);
			
			// With no location at creation, the view gets no layout params and no image; a
			// location set later still reaches the view but leaves its size unset.
			if (_geoLocation != null){
				final Location location = _geoLocation.getLocation();
				_staticMapView.setLocation(location);
			
				final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				final int displayWidth = displayMetrics.widthPixels;
				final int displayHeight = displayMetrics.heightPixels;
				final int displaySize = Math.min(displayWidth, displayHeight);
				final float density = displayMetrics.density;
				// Uses the same rule as MapListItem: 75% of the smaller display side in dp, capped
				// at 300 dp.
				final int height = (int)(Math.min(300, (displaySize / density) * 0.75));
		
				final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(context, height));
		
				_staticMapView.setLayoutParams(layoutParams);
			}
		}
		return _staticMapView;
	}
	
	@Override
	protected void onClick() {
		// Needs a location to have been set; with none, this call throws.
		final Location location = _geoLocation.getLocation();
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();

		// The coordinates go in as the query, e.g. geo:0,0?q=48.1,11.5, while 0,0 is the nominal
		// position.
		final Uri uri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (IntentUtil.isIntentStartable(getContext(), intent)){
			_context.startActivity(intent);
		}
	}
}
