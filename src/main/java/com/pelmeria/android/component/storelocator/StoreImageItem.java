/*
 * StoreImageItem is a non-clickable list row that shows a store's image. The constructor inflates
 * the row and asks Image.load for a square image as wide as the default display, passing itself as
 * the observer. When the image arrives, onImageUpdated puts the bitmap into the row's ImageView.
 */
package com.pelmeria.android.component.storelocator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;
import com.pelmeria.android.model.shop.store.Store;
import com.pelmeria.ifxshop.R;

public class StoreImageItem extends ListItem implements ImageObserver
{
	@SuppressLint("InflateParams")
	public StoreImageItem(final Context context, final Store store)
	{
		super(context);

		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View view = layoutInflater.inflate(R.layout.list_item_store_detail_image, null);
		// The view is set before loading starts, because onImageUpdated looks the ImageView up
		// through getView.
		setView(view);

		final ImageSize iconSize = getIconSize();
		Image.load(store.getImageId(), iconSize, this);
	}

	@Override
	public void onImageUpdated(final Image image)
	{
		final View view = getView();
		final ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setImageBitmap(image.getBitmap());
	}

	/**
	 * The side length comes from the default display's width. A 1080-pixel-wide screen requests a
	 * 1080 by 1080 image.
	 */
	@SuppressWarnings("deprecation")
	private ImageSize getIconSize()
	{
		final WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		final Point size = new Point();
		display.getSize(size);
		final int width = size.x;

		return new ImageSize(width, width);
	}

	@Override
	public boolean isEnabled()
	{
		return false;
	}
}
