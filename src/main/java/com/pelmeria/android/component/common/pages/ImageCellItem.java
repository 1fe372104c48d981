/*
 * A list row that shows the image of a cell, with equal padding on all sides, inside a frame that
 * has the menu item background. The image is sized by the cell image dimension resources. getView
 * builds a new view tree on each call and stores it neither in _view nor for the arrow logic.
 */
package com.pelmeria.android.component.common.pages;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmeria.android.common.widget.ImageResourceView;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.common.ImageSizeManager;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.resources.page.ImageCell;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

public class ImageCellItem extends ActionListItem {
    public static final boolean LOG_DEBUG = false;

    protected ImageCell _cell;

    public ImageCellItem(Context context, EventHandler eventHandler, ImageCell cell) {
        super(context, eventHandler, cell.getAction());
        _cell = cell;
    }

    @Override
    public View getView() {
        int imageId = _cell.getImageId();

        // A new manager on every call, so the size is read from resources each time rather than
        // from a shared cache.
        ImageSizeManager imageSizeManager = new ImageSizeManager();
        ImageSize imageSize = imageSizeManager.getCellImageSize(_context);

        ImageResourceView imageView = new ImageResourceView(_context);
        int padding = DisplayUtil.dipToPixel(_context, 10);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.loadImage(imageId, imageSize);

        FrameLayout frameLayout = new FrameLayout(_context);
        frameLayout.addView(imageView);
        frameLayout.setBackgroundResource(R.drawable.menu_item_background);

        return frameLayout;
    }
}
