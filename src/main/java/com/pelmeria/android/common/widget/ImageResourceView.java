package com.pelmeria.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;

/**
 * A special view component to show icon or image resource.
 */
public class ImageResourceView
        extends ImageView
        implements IconObserver, ImageObserver {

    private static final boolean LOG_DEBUG = false;

    private Icon _icon;
    private Image _image;
    private Bitmap _bitmap;

    public ImageResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageResourceView(Context context) {
        super(context);
    }

    /**
     * Load an image into this view.
     * @param imageId Id of the image to load.
     * @param imageSize Requested size of the asset.
     */
    public void loadImage(int imageId, ImageSize imageSize) {
        // This view is passed as the observer, so onImageUpdated delivers the result.
        Image.load(imageId, imageSize, this);
    }

    /**
     * Load an icon into this view.
     * @param iconId Id of the icon to load.
     * @param imageSize Requested size of the asset.
     */
    public void loadIcon(int iconId, ImageSize imageSize) {
        Icon.load(iconId, imageSize, this);
    }

    /**
     * With an exact width, an unspecified height and the CENTER_CROP scale type, the height
     * follows the aspect ratio of the current bitmap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if ( _bitmap != null ) {
            // Height over width, e.g. a 200x100 bitmap gives 0.5.
            float bitmapScale = (float)_bitmap.getHeight()/_bitmap.getWidth();

            // Only this combination is overridden; every other case uses the default ImageView
            // measuring.
            if ( widthMode == MeasureSpec.EXACTLY &&
                    heightMode == MeasureSpec.UNSPECIFIED &&
                    getScaleType() == ScaleType.CENTER_CROP ) {

                // Height is variable, allow it to set the scale of the image
                int newHeight = (int)(widthSize * bitmapScale);

                setMeasuredDimension(widthSize, newHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onImageUpdated(Image image) {
        // A null update keeps the previous bitmap, which is then set again.
        if ( image != null ) {
            _image = image;
            _bitmap = image.getBitmap();
        }
        // Setting the bitmap changes the drawable, which can request a new measure that uses this
        // bitmap's ratio.
        setImageBitmap(_bitmap);
    }

    @Override
    public void onIconUpdated(Icon icon) {
        if ( icon != null ) {
            _icon = icon;
            _bitmap = icon.getBitmap();
        }
        setImageBitmap(_bitmap);
    }

    @Override
    public void onIconUnavailable(int id, int state, int error) {
        // Do nothing here for now.
    }
}
