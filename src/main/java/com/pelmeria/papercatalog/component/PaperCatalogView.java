/*
 * Shows the catalog as a pageable PDF book whose positions depend on screen orientation, and keeps
 * the reader on the same page across rotations. Each page selection is recorded in an
 * OrientationAwarePageIndex under the orientation of the moment. On a configuration change, the
 * adapter is told the new orientation and the stored index is converted to the matching position.
 * Taps near the left or right edge turn the page, and other taps fall through to the regular click
 * listener.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.pdf.ui.PdfBookView;

public class PaperCatalogView extends PdfBookView {
    private static final boolean LOG_DEBUG = false;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already usable
     * here; this holds the orientation last given to the adapter.
     */
    private int _orientation = DisplayUtil.getDisplayOrientation(getContext());
    private OrientationAwarePageIndex _pageIndex;
    /**
     * Set only while onConfigurationChanged applies the converted position, so that move is not
     * recorded as a user selection by the page listener.
     */
    private boolean _rotating;

    public PaperCatalogView(Context context) {
        super(context);

        _pageIndex = new OrientationAwarePageIndex(context);
        _pageIndex.setPageIndex(0, _orientation);

        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!_rotating) {
                    int orientation = DisplayUtil.getDisplayOrientation(getContext());
                    _pageIndex.setPageIndex(position, orientation);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Null or any other adapter type is rejected, since rotation handling casts the adapter
        // and calls setOrientation on it.
        if (!(adapter instanceof PaperCatalogPageAdapter)) {
            throw new IllegalArgumentException("Unsupported adapter: " + adapter);
        }

        super.setAdapter(adapter);
        ((PaperCatalogPageAdapter)adapter).setOrientation(_orientation);
    }

    private View getCurrentView() {
        int currentItem = getCurrentItem();
        return findViewWithTag("position" + currentItem);
    }

    @Override
    protected void performClick(MotionEvent event) {
        int x = (int) event.getX();

        int pageWidth;
        try {
            // A null lookup, a view that is not a ViewGroup or an empty group throws here; the
            // catch then treats the page as filling the whole view, which leaves only the tap
            // margin as turn area.
            View pageView = ((ViewGroup) getCurrentView()).getChildAt(0);
            pageWidth = pageView.getWidth();
        } catch (Exception e) {
            Log.w("IFXShop", e.getMessage(), e);
            pageWidth = getWidth();
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);

        // The margin is about one inch (the horizontal dpi), capped at a fifth of the screen width
        // and floored at 100 pixels: xdpi 320 on a 1080-pixel screen gives min(320, 216) = 216.
        int tapMargin = (int) dm.xdpi;
        tapMargin = Math.max(Math.min(tapMargin, dm.widthPixels/5), 100);

        // The blank space beside the page plus the margin: a 1080-wide view with an 800-wide page
        // gives 140 + 216 = 356 pixels on each side.
        int turnAreaWidth = (getWidth() - pageWidth) / 2 + tapMargin;

        int currentItem = getCurrentItem();
        // Edge taps on the first or last item, and all taps in the middle, fall through to
        // performClick(), which runs the click listener set on this view.
        if (x < getLeft() + turnAreaWidth && currentItem > 0) {
            setCurrentItem(currentItem - 1);
        } else if (x > getRight() - turnAreaWidth && currentItem < getAdapter().getCount() - 1) {
            setCurrentItem(currentItem + 1);
        } else {
            performClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = DisplayUtil.getDisplayOrientation(getContext());
        if (!DisplayUtil.orientationsEqualIgnoreReverse(_orientation, orientation)) {
            _orientation = orientation;

            _rotating = true;
            // The adapter gets the new orientation before the position stored for it is applied
            // without animation.
            PaperCatalogPageAdapter adapter = (PaperCatalogPageAdapter) getAdapter();
            adapter.setOrientation(orientation);

            int index = _pageIndex.getPageIndex(orientation);
            setCurrentItem(index, false);
            _rotating = false;
        }
    }

    public void setPageIndex(int index) {
        int orientation = DisplayUtil.getDisplayOrientation(getContext());
        _pageIndex.setPageIndex(index, Surface.ROTATION_90);
        int position = _pageIndex.getPageIndex(orientation);
        setCurrentItem(position, false);
    }

    /**
     * Keeps one position for a single-page layout and one for a double-page layout; an unknown
     * slot is derived from the other on read, and -1 comes back when both are unknown.
     */
    private static class OrientationAwarePageIndex {
        private final static int UNKNOWN_INDEX = -1;

        private Context _context;

        private int _singlePageIndex = UNKNOWN_INDEX;
        private int _doublePageIndex = UNKNOWN_INDEX;

        public OrientationAwarePageIndex(Context context) {
            _context = context;
        }

        /**
         * A tall orientation sets the single index and drops the double one. Otherwise the single
         * index survives only if it is on the chosen spread: single 4 stays for spread 2 (pages 3
         * and 4) but is cleared for spread 3.
         */
        public void setPageIndex(int position, int orientation) {
            if (DisplayUtil.isOrientationTall(orientation)) {
                _singlePageIndex = position;
                _doublePageIndex = UNKNOWN_INDEX;
            } else {
                _doublePageIndex = position;
                if (_singlePageIndex != UNKNOWN_INDEX) {
                    int leftIndex = doubleToSingleIndex(position);
                    int rightIndex = leftIndex + 1;

                    if (_singlePageIndex != leftIndex && _singlePageIndex != rightIndex) {
                        _singlePageIndex = UNKNOWN_INDEX;
                    }
                }

            }
        }

        public int getPageIndex(int orientation) {
            return (DisplayUtil.isOrientationTall(_context) ? getSinglePageIndex() : getDoublePageIndex());
        }

        private int getSinglePageIndex() {
            int ret;

            if (_singlePageIndex != UNKNOWN_INDEX) {
                ret = _singlePageIndex;
            } else if (_doublePageIndex != UNKNOWN_INDEX) {
                ret = doubleToSingleIndex(_doublePageIndex);
            } else {
                ret = UNKNOWN_INDEX;
            }

            return ret;
        }

        private int getDoublePageIndex() {
            int ret;

            if (_doublePageIndex != UNKNOWN_INDEX) {
                ret = _doublePageIndex;
            } else if (_singlePageIndex != UNKNOWN_INDEX) {
                ret = singleToDoubleIndex(_singlePageIndex);
            } else {
                ret = UNKNOWN_INDEX;
            }

            return ret;
        }

        private int singleToDoubleIndex(int singlePageIndex) {
            return (singlePageIndex + 1)/2;
        }

        private int doubleToSingleIndex(int doublePageIndex) {
            // Gives the left page of a spread: spread 1 gives 1 and spread 2 gives 3; the max
            // turns spread 0 into page 0 instead of -1.
            return Math.max(doublePageIndex * 2 - 1, 0);
        }
    }
}
