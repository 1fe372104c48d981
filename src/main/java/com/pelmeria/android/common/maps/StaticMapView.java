/*
 * ImageView that fetches a static map image of a location to match its own measured size and
 * stretches it with FIT_XY. An image is loaded by onMeasure when the measured size changes while a
 * location is known, or by setLocation once a size has been stored. loadMapImage limits the
 * requested size, builds a Static Maps URL and passes it to Image.load with this view as observer.
 * onImageUpdated then puts the delivered bitmap into the view.
 */
package com.pelmeria.android.common.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.pelmeria.android.ifxcore.identifier.IdentExternal;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;
import com.pelmeria.android.resources.geolocation.Location;

import java.net.MalformedURLException;
import java.net.URL;

public class StaticMapView extends ImageView implements ImageObserver{
	/**
	 * Upper bounds on the requested image; larger views ask for a proportionally smaller image,
	 * which FIT_XY stretches to fit.
	 */
	private static final int MAX_WIDTH = 640;
	private static final int MAX_HEIGHT = 640;

	private static boolean LOG_DEBUG = false;

	private Location _location;
	private int _width;
	private int _height;
	
	public StaticMapView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public Location getLocation(){
		return _location;
	}
	
	public void setLocation(Location location){
		_location = location;
		// Loads right away only if onMeasure has already stored a size; otherwise a later
		// measurement with a changed size loads it.
		if ((location != null) && (_width > 0) && (_height > 0)){
			loadMapImage(location, _width, _height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (LOG_DEBUG) {
			Log.d("IFXShop", "onMeasure: width=" + MeasureSpec.toString(widthMeasureSpec) + ", height=" + MeasureSpec.toString(heightMeasureSpec));
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		
		// An image is reloaded here only when the size changes and a location is known; a location set
		// after the size is stored is loaded by setLocation at the stored size.
		if ((width != _width) || (height != _height)){
			if (_location != null){
				_width = width;
				_height = height;
			
				loadMapImage(_location, width, height);
			}
		}
	}
	
	private void loadMapImage(final Location location, final int width, final int height) {
		final float widthFactor = width / (float)MAX_WIDTH;
		final float heightFactor = height / (float)MAX_HEIGHT;

		// A malformed URL is only printed, and the current bitmap stays in place.
		try {
			// Dividing by the larger factor keeps both sides within 640 and keeps the aspect
			// ratio. A 1080x810 view gives factors 1.6875 and 1.265625, so it requests 640x480;
			// views up to 640 on both sides keep their size.
			final float factor = Math.max(widthFactor, heightFactor);
			int imageWidth = width;
			int imageHeight = height;
			if (factor > 1){
				imageWidth = (int)(width / factor);
				imageHeight = (int)(height / factor);
			}

			final URL url = buildUrl(_location, imageWidth, imageHeight);

			final String urlString = url.toString();
			IdentExternal ident = new IdentExternal(urlString, urlString);
			Image.load(205, ident, this);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	private URL buildUrl(Location location, int width, int height) throws MalformedURLException{
		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();
		// Requests zoom 18, hybrid type and JPEG output, with a red marker at the coordinates.
		final URL url = new URL("http://maps.googleapis.com/maps/api/" +
				"staticmap?" +
				"zoom=18" +
				"&size=" + width + "x" + height +
				"&markers=" + "color:red|" + latitude + "," + longitude +
				"&maptype=hybrid" +
				"&format=jpg"
		);
		return url;
	}

	@Override
	public void onImageUpdated(Image image) {
		// Sets whatever bitmap the delivered Image holds.
		final Bitmap bitmap = image.getBitmap();
		setImageBitmap(bitmap);
	}
}
