/*
 * One news teaser view that follows a NewsEntry and its icon. setView binds the image and two text
 * views, and it must run before setCellModel because reset writes to them. setCellModel resets the
 * cell to the placeholder, detaches from the previous entry and icon, then observes the new entry.
 * Each entry update requests the icon and fills both texts through the mapping, and the icon
 * update puts the bitmap in place and makes the text on the image visible.
 */
package com.pelmeria.sonepar.component.world;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.model.shop.icon.Icon;
import com.pelmeria.android.model.shop.icon.IconObserver;
import com.pelmeria.android.model.shop.news.NewsEntry;
import com.pelmeria.android.model.shop.news.NewsEntryObserver;
import com.pelmeria.sonepar.R;

public class NewsEntryCell implements Cell, NewsEntryObserver, IconObserver {

    private static final boolean LOG_DEBUG = false;

    private View _view;
    private ImageView _imageView;
    private TextView _textOnImageView;
    private TextView _textBelowImageView;

    /**
     * The icon load is kept so a later setCellModel can detach from it.
     */
    protected Icon.Observable _iconObservable;
    private NewsEntry.Observable _cellModel;
    private ImageSize _iconSize;

    private NewsEntryMapping _mapping;

    public NewsEntryCell(ImageSize iconSize, NewsEntryMapping mapping) {
        _iconSize = iconSize;
        _mapping = mapping;
    }

    @Override
    public View getView() {
        return _view;
    }

    public void setView(View view) {
        _view = view;
        _imageView = (ImageView)view.findViewById(R.id.image);
        _textOnImageView = (TextView)view.findViewById(R.id.text_on_image);
        _textBelowImageView = (TextView)view.findViewById((R.id.text_below_image));
        // The text on the image starts hidden and shows once the entry or its icon has loaded.
        _textOnImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCellModel(Object aModel) {
        // Resetting first keeps a reused cell from showing the previous entry's image and texts
        // while the new one loads.
        reset();
        if (_cellModel != null) {
            // Detaching from the old entry and icon keeps their late callbacks from writing into a
            // cell that now shows another entry.
            _cellModel.removeObserver(this);
        }
        if (_iconObservable != null) {
            _iconObservable.removeObserver(this);
            _iconObservable = null;
        }
        _cellModel = (NewsEntry.Observable)aModel;
        _cellModel.addObserver(this, true);
    }

    @Override
    public void onNewsEntryUpdated(NewsEntry newsEntry) {
        // The icon is requested at this cell's size with this cell as observer, so the bitmap
        // arrives through onIconUpdated.
        _iconObservable = newsEntry.loadIcon(_iconSize, this);

        String textOnImage = _mapping.getTextOnImage(newsEntry);
        String textBelowImage = _mapping.getTextBelowImage(newsEntry);

        // A null text from the mapping hides that view with GONE, so it takes no space in the
        // layout.
        boolean showTextOnImage = textOnImage != null;
        _textOnImageView.setText(textOnImage);

        Integer labelColor = newsEntry.getLabelColor();
        // The text colour is set only when the entry has a label colour. Otherwise the view keeps
        // whatever colour it already had.
        if (labelColor != null) {
            _textOnImageView.setTextColor(labelColor);
        }
        _textOnImageView.setVisibility(showTextOnImage ? View.VISIBLE : View.GONE);

        boolean showTextBelowImage = textBelowImage != null;
        _textBelowImageView.setText(textBelowImage);
        _textBelowImageView.setVisibility(showTextBelowImage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNewsEntryUnavailable(int id, int state, int error) {
        reset();
    }

    @Override
    public void onIconUpdated(Icon icon) {
        _imageView.setImageBitmap(icon.getBitmap());
        _textOnImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIconUnavailable(int id, int state, int error) {
    }

    private void reset() {
        _imageView.setImageResource(R.drawable.news_placeholder);
        _textOnImageView.setText(null);
        _textBelowImageView.setText(null);
        // INVISIBLE keeps the lower text's space in the layout, unlike the GONE used when an entry
        // has no text below.
        _textBelowImageView.setVisibility(View.INVISIBLE);
    }

}
