/*
 * Shows the current page number or numbers of a catalog through a left and a right
 * PaperCatalogToolbarPart, plus an optional center search button. init inflates the parts and the
 * button. setup must then supply the page count and the Book before updatePageNumbers is called,
 * because that method reads both. In wide orientation both parts are shown and each receives one
 * page of the displayed pair; otherwise only the right part shows the single page.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;

public class PaperCatalogToolbar extends LinearLayout {

	private PaperCatalogToolbarPart _leftPart;
	private PaperCatalogToolbarPart _rightPart;
	private View _searchButton;
	private Book _book;

	private int _displayedIndex;
	private int _pageCount;

	private int _orientation;

	public PaperCatalogToolbar(Context context) {
		super(context);
		init();
	}

	public PaperCatalogToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PaperCatalogToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setup(int pageCount, Book book) {

		_pageCount = pageCount;
		_book = book;

		_leftPart.setup(book);
		_rightPart.setup(book);
	}

	private void init(){

		// keep the initial orientation so configuration changes can be compared against it
		_orientation = DisplayUtil.getDisplayOrientation(getContext());


		LayoutInflater.from(getContext()).inflate(R.layout.paper_catalog_toolbar, this);

		_searchButton = findViewById(R.id.search_button_center);
		_leftPart = (PaperCatalogToolbarPart)findViewById(R.id.left);
		_rightPart = (PaperCatalogToolbarPart)findViewById(R.id.right);

		setupViews();

	}

	public void setOnSearchButtonClickListener(View.OnClickListener onClickListener) {

		_leftPart.setOnSearchButtonClickListener(onClickListener);
		_rightPart.setOnSearchButtonClickListener(onClickListener);

		if (_searchButton != null) {
			_searchButton.setOnClickListener(onClickListener);
		}
	}

	public void setOnJumpClickListener(View.OnClickListener onClickListener) {

		_leftPart.setOnJumpClickListener(onClickListener);
		_rightPart.setOnJumpClickListener(onClickListener);
	}

	public void updatePageNumbers(int index) {
		String leftPageNumber = null;
		String rightPageNumber = null;

		int index_internal = index;


		if (DisplayUtil.isOrientationWide(_orientation)) {

			// Maps a pager position to the left page index of its pair. Position 2 gives 3, so the
			// left part shows page index 3 and the right part page index 4. Position 0 gives -1,
			// and only the right part receives a number, read from index 0.
			index_internal = index*2-1;

			if (index == 0) {

				rightPageNumber = _book.getPageNumberForIndex(0);

			} else if (index == _pageCount) {

				// At the position equal to the page count only the left page gets a number, and
				// the right part receives null.
				leftPageNumber = _book.getPageNumberForIndex(index_internal);

			} else {

				leftPageNumber = _book.getPageNumberForIndex(index_internal);
				rightPageNumber = _book.getPageNumberForIndex(index_internal+1);

			}

			_leftPart.pageIndexChanged(index_internal, leftPageNumber);
			_rightPart.pageIndexChanged(index_internal+1, rightPageNumber);

		} else {

			rightPageNumber = _book.getPageNumberForIndex(index_internal);

			_rightPart.pageIndexChanged(index_internal, rightPageNumber);

		}


		// Remembered so that a configuration change can redraw the numbers for the same position.
		_displayedIndex = index;

	}

	private void setupViews() {

		if (DisplayUtil.isOrientationWide(_orientation)) {
			_leftPart.setVisibility(VISIBLE);

			if (_searchButton != null) {
				_searchButton.setVisibility(VISIBLE);
			}

		} else {
			_rightPart.setVisibility(VISIBLE);
			_leftPart.setVisibility(GONE);

			if (_searchButton != null) {
				_searchButton.setVisibility(GONE);
			}

		}

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		int newOrientation = DisplayUtil.getDisplayOrientation(getContext());

		// Turning only between an orientation and its reverse keeps the current layout; any other
		// change reapplies the visibility rules.
		if (!DisplayUtil.orientationsEqualIgnoreReverse(_orientation, newOrientation)) {
			_orientation = newOrientation;

			setupViews();
		}

		// Redone on every configuration change, because wide and narrow modes assign page indexes
		// differently.
		updatePageNumbers(_displayedIndex);

		super.onConfigurationChanged(newConfig);

	}

}
