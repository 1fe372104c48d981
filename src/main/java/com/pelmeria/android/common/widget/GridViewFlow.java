package com.pelmeria.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelmeria.ifxshop.R;

import org.taptwo.android.widget.ViewFlow;

/**
 * Extends the abilities of ViewFlow to allow rows and columns. Creates a scrollable GridView.
 */
public class GridViewFlow extends ViewFlow implements ListAdapter {

    /**
     * Created in setAdapter; the ListAdapter methods below read through it, so they throw
     * NullPointerException until an adapter has been set.
     */
    private GridViewFlowAdapter _flowAdapter;

    /**
     * Items shown per screen, columns times rows; starts at 1 so screen arithmetic never divides
     * by zero before the first measure.
     */
    private int _viewsPerScreen = 1;
    private int _numberOfColumns = 1;
    private int _gridViewResource = R.layout.department_gridview;

    /** Attributes for setting the parameters of the grid view. */
    private GridLayoutAttributes _attrs = new GridLayoutAttributes();

    public GridViewFlow(Context context) {
        super(context);
    }

    public GridViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridViewFlow);

        // Read the attributes out of the XML
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);

            if ( attr == R.styleable.GridViewFlow_columnWidth ) {
                _attrs.columnWidth = a.getDimensionPixelSize(attr, 0);
            } else if ( attr == R.styleable.GridViewFlow_rowHeight ) {
                _attrs.rowHeight = a.getDimensionPixelSize(attr, 0);
            } else if ( attr == R.styleable.GridViewFlow_horizontalSpacing ) {
                _attrs.horizontalSpacing = a.getDimensionPixelSize(attr, 0);
            } else if ( attr == R.styleable.GridViewFlow_verticalSpacing ) {
                _attrs.verticalSpacing = a.getDimensionPixelSize(attr, 0);
            } else if ( attr == R.styleable.GridViewFlow_gridViewResource ) {
                // Falls back to the current default layout when the reference cannot be resolved.
                _gridViewResource = a.getResourceId(attr, _gridViewResource);
            }
        }

        // TypedArray instances are pooled and must be recycled after reading.
        a.recycle();
    }

    @Override
    public void setAdapter(Adapter adapter, int startingPosition) {
        // Wrap the supplied adapter to implement the needed behaviors of a grid view
        _flowAdapter = new GridViewFlowAdapter(adapter);
        // The ViewFlow pages through screens of the wrapped adapter rather than single items.
        super.setAdapter(_flowAdapter, startingPosition);
    }

    /**
     * Update the layout attributes based on the current number of columns (on screen width).
     */
    protected boolean updateLayout() {
        // Returns true only when the grid shape changed and the wrapper adapter was notified.
        boolean rc = true;

        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // Each column takes its width plus one spacing, e.g. 480 px wide with 100 px columns and
        // 20 px spacing gives 480 / 120 = 4 columns. Without a column width the grid falls back to
        // one column.
        int numberOfColumns = _attrs.columnWidth == 0 ? 1 : Math.max(1, width / (_attrs.columnWidth + _attrs.horizontalSpacing));
        // A screen narrower or shorter than one cell still gets one column and one row, so
        // viewsPerScreen never drops to zero.
        int numberOfRows = _attrs.rowHeight == 0 ? 1 : Math.max(1, height / (_attrs.rowHeight + _attrs.verticalSpacing));

        // TODO: Should probably have some notion of minimum number of columns
        int viewsPerScreen = numberOfColumns * numberOfRows;

        // Leaving the adapter alone when nothing changed keeps onMeasure from triggering a data
        // refresh on every pass.
        if ( numberOfColumns == _numberOfColumns && viewsPerScreen == _viewsPerScreen ) {
            rc = false;
        } else {
            _numberOfColumns = numberOfColumns;
            _viewsPerScreen = viewsPerScreen;
            // Regroups the items into screens of the new size.
            if ( _flowAdapter != null ) {
                _flowAdapter.notifyDataSetChanged();
            }
        }

        return rc;
    }

    /**
     * Re-measures the children when the number of columns or views per screen changed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must run after super.onMeasure, since it reads the measured width and height.
        boolean changed = updateLayout();

        if ( changed ) {

            int children = getChildCount();
            for ( int i = 0; i < children; i++ ) {
                View child = getChildAt(i);
                // Children already built with the old grid shape are measured again with the same
                // specs.
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return _flowAdapter._adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return _flowAdapter._adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return _flowAdapter._adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return _flowAdapter._adapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return _flowAdapter._adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return _flowAdapter._adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return _flowAdapter._adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        _flowAdapter._adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        _flowAdapter._adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Assumes the wrapped adapter is a ListAdapter; any other Adapter throws
        // ClassCastException.
        return ((ListAdapter) _flowAdapter._adapter).areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return ((ListAdapter) _flowAdapter._adapter).isEnabled(position);
    }

    /**
     * Class for creating a collection of values that can be used to configure a GridView.
     */
    protected class GridLayoutAttributes {

        protected int columnWidth = 0;
        protected int rowHeight = 0;
        protected int horizontalSpacing = 0;
        protected int verticalSpacing = 0;
    }

    /**
     * Wrapper adapter that groups elements into GridViews
     */
    private class GridViewFlowAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private Adapter _adapter;

        public GridViewFlowAdapter(Adapter adapter) {
            _adapter = adapter;
        }

        protected int screenForPosition(int position) {
            // Integer floor of position over items per screen, e.g. item 9 with 4 per screen is on
            // screen 2.
            return (int) Math.floor((double) position / _viewsPerScreen);
        }

        protected int getFirstPositionOnScreen(int screen) {
            return screen * _viewsPerScreen;
        }

        protected int getLastPositionOnScreen(int screen) {
            int lastPos = getFirstPositionOnScreen(screen + 1) - 1;
            // Clamped so the last screen can hold fewer items than a full screen.
            return Math.min(lastPos, _adapter.getCount() - 1);
        }

        @Override
        public int getCount() {
            // Screen count rounds up, e.g. 10 items at 4 per screen gives screen 2 plus 1 = 3
            // screens. An empty adapter yields screenForPosition(-1) + 1, which is 1 for -1/4
            // floored to -1, so 0 screens.
            return screenForPosition(_adapter.getCount() - 1) + 1;
        }

        /**
         * Returns an array of items for this particular "position", which is a group of items
         * shown together on a single screen.
         */
        @Override
        public Object getItem(int screen) {
            int first = getFirstPositionOnScreen(screen);
            int last = getLastPositionOnScreen(screen);

            Object[] sub = new Object[last - first + 1];
            for (int i = 0; i < sub.length; i++) {
                sub[i] = _adapter.getItem(first + i);
            }
            return sub;
        }

        @Override
        public long getItemId(int screen) {
            // Screen index doubles as the id, so ids change whenever the items per screen change.
            return screen;
        }

        /**
         * Configures the GridView and retrieves the corresponding View containing all the items
         * of the screen.
         */
        @Override
        public View getView(int screen, View recycled, ViewGroup parent) {
            GridView ret;

            // Reuses a recycled GridView but always reapplies the attributes and a fresh adapter,
            // so it never shows another screen's items.
            if (recycled != null && recycled instanceof GridView) {
                ret = (GridView) recycled;
            } else {
                // Inflated without a parent, so the root's layout params in the resource are not
                // applied here.
                ret = (GridView) LayoutInflater.from(getContext()).inflate(_gridViewResource, null);
            }

            ret.setColumnWidth( _attrs.columnWidth);
            ret.setVerticalSpacing( _attrs.verticalSpacing);
            ret.setHorizontalSpacing( _attrs.horizontalSpacing);
            ret.setNumColumns( _numberOfColumns );

            int first = getFirstPositionOnScreen(screen);
            int last = getLastPositionOnScreen(screen);
            int count = last - first + 1;

            // The GridView sees positions 0..count-1, which map to first..last in the source
            // adapter.
            BaseAdapter pagingAdapter = new OffsetAdapterWrapper(_adapter, first, count);

            ret.setAdapter( pagingAdapter );
            ret.setOnItemClickListener(this);

            return ret;
        }

        /**
         * Derives the offset for the GridView from the position of the request.
         * Passes the details up to the child of ViewFlow.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes the clicked grid is on the currently selected screen. The local position is
            // shifted to the source adapter's position, e.g. screen 2 with 4 per screen and a
            // local position of 1 gives 9.
            int screen = getSelectedItemPosition();
            int first = getFirstPositionOnScreen(screen);
            // Throws NullPointerException if no item click listener was set on this view.
            GridViewFlow.this.getOnItemClickListener().onItemClick(parent, view, first + position, id);
        }

        /**
         * Wrapper that makes the grid view think that the first item on the page is the first item
         * instead of relying on foreknowledge (of first item on the page) to get items we want.
         */
        private class OffsetAdapterWrapper extends BaseAdapter {

            private Adapter _adapter;
            private int _offset;
            private int _count;

            public OffsetAdapterWrapper(Adapter a, int offset, int count){
                _adapter = a;
                _offset = offset;
                _count = count;
            }

            /** Number of items on this screen. */
            public int getCount(){
                return _count;
            }

            /** Offsets to the correct item in the wrapped adapter. */
            public Object getItem(int position){
                return _adapter.getItem(_offset + position);
            }

            public long getItemId(int position){
                return _adapter.getItemId(_offset + position);
            }

            /** Converts local screen position into global position. */
            public View getView(int position, View recycled, ViewGroup parent) {
                // Only the position is shifted; the recycled view is passed through unchanged.
                return _adapter.getView(_offset + position, recycled, parent);
            }
        }
    }
}
