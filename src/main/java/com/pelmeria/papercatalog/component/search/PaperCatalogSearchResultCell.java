/*
 * Shows one search result row: a page thumbnail and a page label. The nested factory inflates the
 * row layout, creates the cell through an overridable hook and wires the image and text views into
 * it. When the list hands the cell a new Page, it calls cancel on the previous page and clears the
 * old image. It then starts loading the new thumbnail with itself as observer and sets the label.
 * The loaded bitmap arrives later through onThumbnailLoaded.
 */
package com.pelmeria.papercatalog.component.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Page;
import com.pelmeria.papercatalog.component.model.Thumbnail;

public class PaperCatalogSearchResultCell implements Cell, Thumbnail.ThumbnailObserver{

    // ----------------------------------------------------
    // Factory.
    // ----------------------------------------------------

    public static class PaperCatalogSearchResultCellFactory {

        // ----------------------------------------------------
        // Fields.
        // ----------------------------------------------------

        protected Context _context;
        protected LayoutInflater _layoutInflater;

        // ----------------------------------------------------
        // Constructors.
        // ----------------------------------------------------

        public PaperCatalogSearchResultCellFactory(Context context) {
            _context = context;
            _layoutInflater = LayoutInflater.from(context);
        }

        // ----------------------------------------------------
        // Public methods.
        // ----------------------------------------------------

        public Cell createCell() {
            // No parent is passed, so the row is not attached here; the adapter returns it to the
            // list.
            View view = _layoutInflater.inflate(R.layout.list_item_paper_catalog_search_result, null);

            // Subclasses can override getHolder to supply their own cell type, and the factory
            // still fills in its view fields.
            PaperCatalogSearchResultCell cell = getHolder(_context);

            cell._imageView = (ImageView)view.findViewById(R.id.image);

            cell._textView = (TextView)view.findViewById(R.id.text);

            // The adapter later reads this view and tags it with the cell so the row can be
            // reused.
            cell.setView(view);

            return cell;
        }

        // ----------------------------------------------------
        // Protected methods.
        // ----------------------------------------------------

        protected PaperCatalogSearchResultCell getHolder(Context context) {
            return new PaperCatalogSearchResultCell(context);
        }

    }

    // --------------------------------------------------------------------
    // Fields.
    // --------------------------------------------------------------------
    private View _view;
    private ImageView _imageView;
    private TextView _textView;
    private String _prefix;
    private Page _page;

    // --------------------------------------------------------------------
    // Constructor.
    // --------------------------------------------------------------------

    public PaperCatalogSearchResultCell(Context context){
        // Read once per cell and used by setPageNumber to build the label.
        _prefix = context
                .getResources()
                .getString(R.string.page);
    }

    // --------------------------------------------------------------------
    // Cell method implementation.
    // --------------------------------------------------------------------
    @Override
    public View getView() {
        return _view;
    }

    public void setView(View view) {
        _view = view;
    }

    @Override
    public void setCellModel(Object cellModel) {
        // Anything other than a Page, including null, is ignored and leaves the row as it was.
        // Pages are compared by identity, so binding the same Page object again starts no new
        // load.
        if(cellModel != null && cellModel instanceof Page){
            Page page = (Page) cellModel;

            // Only update when the page differs from the current page.
            if(_page != page){
                if(_page != null){
                    setImage(null);// reset the thumbnail from previous page, otherwise once recycled, thumbnail will go wrong.
                    _page.cancel(); // notify the image loading engine that this page is expired.
                }

                // Loading starts before the label is set, and the bitmap may come back later
                // through onThumbnailLoaded.
                page.getThumbnail().loadImage(this); // Start loading the new image.

                _page = page; // Save field.
                setPageNumber(page.getPageNumber());
            }
        }
    }

    @Override
    public void onThumbnailLoaded(Bitmap bitmap){
        setImage(bitmap);
    }

    private void setImage(Bitmap bitmap){
        if (_imageView != null) {
            if (bitmap != null && bitmap.isRecycled()) {
                // Recycled images cannot be redisplayed since
                // canvas#drawBitmap will throw an exception.
                bitmap = null;
            }

            // A null bitmap clears the image view.
            _imageView.setImageBitmap(bitmap);
        }
    }

    private void setPageNumber(String number){
        if(_textView != null){
            if(number == null){
                // A null number clears the label instead of showing the prefix alone.
                _textView.setText(number);
            }
            else {
                // For example, prefix P and number 12 show "P 12".
                _textView.setText(_prefix + " " + number);
            }
        }
    }
}
