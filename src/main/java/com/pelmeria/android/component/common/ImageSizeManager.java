/*
 * Computes and caches pixel sizes for article icons, department icons, cell images and article
 * images, reading them from the dimension resources of the context passed in. Each public getter
 * first checks its cache field or map and calls the matching create method only on a miss. The
 * first context passed for a key therefore fixes the stored size for the life of this instance.
 * Icon sizes become 0 by 0 when the boolean resource useDefaultMdpiIconSize is set and the display
 * density is exactly 1.0, and callers take that as the signal to load icons without resizing. The
 * article image size is computed from the display when both of its configured dimensions are zero.
 */
package com.pelmeria.android.component.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

import org.apache.commons.lang.IntHashMap;

public class ImageSizeManager {
    private static final boolean LOG_DEBUG = false;

    /**
     * Filled lazily by getArticleImageSize and null until the first call.
     */
    protected ImageSize _articleImageDimension;
    protected ImageSize _cellImageDimension;
    /**
     * Cache keyed by departmentType; a stored entry is returned unchanged on later calls, even
     * when a different context is passed.
     */
    protected IntHashMap<ImageSize> _articleIconDimensions;
    protected IntHashMap<ImageSize> _departmentIconDimensions;

    public ImageSizeManager() {
        _articleIconDimensions = new IntHashMap<ImageSize>();
        _departmentIconDimensions = new IntHashMap<ImageSize>();
    }

    /**
     * Unlike getArticleIconSize, the mdpi case returns a new 0 by 0 size on every call and never
     * touches the cache; other devices go through the cached path.
     */
    public ImageSize getArticleIconSizeParameters(Context context, int departmentType) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        boolean useDefaultMdpiIconSize = context.getResources().getBoolean(R.bool.useDefaultMdpiIconSize);

        // Return no icon size on mdpi devices when configured so.
        // In that case the icon is loaded directly without resizing.
        if (useDefaultMdpiIconSize && density == 1.0f) {
            return new ImageSize(0, 0);
        } else {
            return getArticleIconSize(context, departmentType);
        }
    }

    /**
     * Creates the size on the first request for a department type and reuses it afterwards.
     */
    public ImageSize getArticleIconSize(Context context, int departmentType) {
        ImageSize iconSize = _articleIconDimensions.get(departmentType);
        if (iconSize == null) {
            iconSize = createArticleIconSize(context, departmentType);
            _articleIconDimensions.put(departmentType, iconSize);
        }
        return iconSize;
    }

    /**
     * Same caching pattern as getArticleIconSize, but here the created size really depends on
     * departmentType.
     */
    public ImageSize getDepartmentIconSize(Context context, int departmentType) {
        ImageSize iconSize = _departmentIconDimensions.get(departmentType);
        if (iconSize == null) {
            iconSize = createDepartmentIconSize(context, departmentType);
            _departmentIconDimensions.put(departmentType, iconSize);
        }
        return iconSize;
    }

    public ImageSize getCellImageSize(Context context) {
        if (_cellImageDimension == null) {
            _cellImageDimension = createCellImageSize(context);
        }
        return _cellImageDimension;
    }

    public ImageSize getArticleImageSize(Context context) {
        if (_articleImageDimension == null) {
            _articleImageDimension = createArticleImageSize(context);
        }
        return _articleImageDimension;
    }

    /**
     * Protected so a subclass can vary sizes per department; in this class departmentType is not
     * read, so every key gets the same two dimensions.
     */
    protected ImageSize createArticleIconSize(Context context, int departmentType) {
        ImageSize result;

        if (useDefaultIconSize(context)) {
            result = new ImageSize(0, 0);
        } else {
            Resources resources = context.getResources();
            float width = resources.getDimension(R.dimen.articleIconWidth);
            float height = resources.getDimension(R.dimen.articleIconHeight);
            // getDimension returns pixels as a float and the cast truncates, so 47.9 becomes 47.
            result = new ImageSize((int) width, (int) height);
        }

        return result;
    }

    protected ImageSize createDepartmentIconSize(Context context, int departmentType) {
        ImageSize result;

        if (useDefaultIconSize(context)) {
            result = new ImageSize(0, 0);
        } else {
            Resources resources = context.getResources();
            float width;
            float height;

            // Only type 1 picks the grid dimensions; every other value, including 0 and negatives,
            // uses the plain department dimensions.
            switch (departmentType) {
            case 1:
                // Grid department
                width = resources.getDimension(R.dimen.gridDepartmentIconWidth);
                height = resources.getDimension(R.dimen.gridDepartmentIconHeight);
                break;
            default:
                width = resources.getDimension(R.dimen.departmentIconWidth);
                height = resources.getDimension(R.dimen.departmentIconHeight);
                break;
            }

            result = new ImageSize((int) width, (int) height);
        }

        return result;
    }

    protected ImageSize createArticleImageSize(Context context) {
        Resources resources = context.getResources();

        int width = (int) resources.getDimension(R.dimen.articleImageWidth);
        int height = (int) resources.getDimension(R.dimen.articleImageHeight);

        // Zero is taken to mean the resource is unset. If only one side is zero, the configured
        // pair is used as it is, so a size such as 0 by 300 is returned.
        if (width == 0 && height == 0) {
            // Both width and height is not set. We shall auto-select it based on display dimension and some defaults.

            float max_width = resources.getDimension(R.dimen.maxArticleImageWidth);
            float max_height = resources.getDimension(R.dimen.maxArticleImageHeight);

            try {
                Point displaySize = new Point();
                DisplayUtil.getDisplaySize(context, displaySize);

                int display_width = displaySize.x;
                int display_height = displaySize.y;

                // Example: a 1080 by 1920 display gives a minimum of 1080, and 90 percent of that
                // is 972; with a max width of 600 and a max height of 800 the result is 600 by
                // 800.
                float dimension = Math.min(display_width, display_height);
                dimension *= 0.9f;

                width = (int) Math.min(dimension, max_width);
                height = (int) Math.min(dimension, max_height);
            } catch (Exception exception) {
                String message = "Could not determine display dimension: " + exception.getMessage();
                Log.e("IFXShop", message, exception);
                // Rethrown unchecked, so a failed display lookup reaches the caller of
                // getArticleImageSize and no size is cached.
                throw new RuntimeException(message, exception);
            }
        }

        return new ImageSize(width, height);
    }

    protected ImageSize createCellImageSize(Context context) {
        Resources resources = context.getResources();
        float width = resources.getDimension(R.dimen.cellImageWidth);
        float height = resources.getDimension(R.dimen.cellImageHeight);
        // No fallback here: unset dimensions give a 0 by 0 size.
        return new ImageSize((int) width, (int) height);
    }

    /**
     * Whether to use default icon size and not to resize them for the current device.
     * It is true, if default mdpi icon sizes are enabled and the current device density is mdpi.
     * @param context The current context.
     * @return True, if we are using default icon sizes.
     */
    private boolean useDefaultIconSize(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        boolean useDefaultMdpiIconSize = context.getResources().getBoolean(R.bool.useDefaultMdpiIconSize);
        return useDefaultMdpiIconSize && (density == 1.0f);
    }
}
