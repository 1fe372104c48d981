/*
 * Shows article images full screen, one per page. onCreate reads the image ids from the intent and
 * looks up the article image size once. It then hands an adapter over those ids to an
 * ImageViewFlow that starts at index 0. Each page's view loads its image by id at that shared
 * size, and the screen is tracked each time it resumes.
 */
package com.pelmeria.android.component.catalog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.widget.ImageResourceView;
import com.pelmeria.android.common.widget.ImageViewFlow;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;

/**
 * Shows the images of an article full screen, one per page, from the "imageIds" extra.
 */
public class ImageActivity extends ActivityBase
{
	public static final String EXTRA_IMAGE_IDS = "imageIds";

	private int[] _imageIds;
	private ImageSize _imageSize;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		_imageIds = getIntent().getIntArrayExtra(EXTRA_IMAGE_IDS);
		if (_imageIds == null)
		{
			// A missing extra becomes an empty array, so getCount returns 0 and the adapter never
			// reads null.
			_imageIds = new int[0];
		}
		// Looked up once here and reused for every page the adapter builds.
		_imageSize = getApp().getImageSizeManager().getArticleImageSize(this);

		ImageViewFlow imageViewFlow = new ImageViewFlow(this);
		imageViewFlow.setAdapter(new ImageAdapter(), 0);
		setContentView(imageViewFlow);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getApp().getTracker().trackAppView(DefaultTrackCategory.ArticleDetailImage, DefaultTrackContext.Assortment);
	}

	/**
	 * One image view per image id; each loads its image when it is first shown.
	 */
	private class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return _imageIds.length;
		}

		@Override
		public Object getItem(int position)
		{
			return _imageIds[position];
		}

		@Override
		public long getItemId(int position)
		{
			// The image id also serves as the item id.
			return _imageIds[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is not used, so each call creates a new view and starts a new load for
			// that id.
			ImageResourceView imageView = new ImageResourceView(ImageActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.loadImage(_imageIds[position], _imageSize);
			return imageView;
		}
	}
}
