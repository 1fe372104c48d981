/*
 * One half of the catalog toolbar: a bookmark toggle, a jump button labelled with the printed page
 * number and, on the right side, a search button. The side comes from the side XML attribute (left
 * when it is absent, right with the one-argument constructor) and decides in init where the
 * bookmark icon sits. setup attaches the Book and registers this part as its bookmark-list
 * observer. pageIndexChanged then tracks which page the part stands for, and both that method and
 * the observer callback keep the bookmark icon in step with the Book.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelmeria.android.App;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.bookmark.BookmarkDialog;
import com.pelmeria.papercatalog.component.bookmark.BookmarkHelper;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkListObserver;

public class PaperCatalogToolbarPart extends RelativeLayout implements CatalogBookmarkListObserver {

	public static final int SIDE_LEFT = 0;
	public static final int SIDE_RIGHT = 1;

	private ImageView _bookmark;
	private Button _jumpButton;
	private View _searchButton;

	private Book _book;

	private int _side = SIDE_RIGHT;

	/**
	 * Starts at -2, so the first pageIndexChanged call with an index of -1 or higher always
	 * refreshes the views.
	 */
	private int _index = -2;

	private BookmarkDialog _bookmarkDialog;

	public PaperCatalogToolbarPart(Context context) {
		super(context);
		init();
	}

	public PaperCatalogToolbarPart(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PaperCatalogToolbarPart);
		// With attributes but no side value the part falls back to the left side, unlike the
		// one-argument constructor, which keeps SIDE_RIGHT.
		_side = ta.getInt(R.styleable.PaperCatalogToolbarPart_side, SIDE_LEFT);
		ta.recycle();

		init();
	}

	public PaperCatalogToolbarPart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PaperCatalogToolbarPart, defStyle, 0);
		_side = ta.getInt(R.styleable.PaperCatalogToolbarPart_side, SIDE_LEFT);
		ta.recycle();

		init();
	}

	private void init(){


		LayoutInflater.from(getContext()).inflate(R.layout.paper_catalog_toolbar_part, this);

		_bookmark = (ImageView)findViewById(R.id.bookmark);

		_searchButton = findViewById(R.id.search_button);
		_jumpButton = (Button)findViewById(R.id.jump);


		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);


		/*
		 * position the bookmark ImageView on the right or left side, depending on side.
		 * (layouts are like this: [<-----][^^^^^^][----->])
		 */
		switch (_side) {
			case SIDE_LEFT:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				break;

			case SIDE_RIGHT:
				
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				RelativeLayout.LayoutParams layoutParamsCenter = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);

				
				// On the right side the search button is pinned to the left edge, and it is made
				// visible only on a phone in narrow orientation; otherwise its visibility stays as
				// the layout sets it.
				layoutParamsCenter.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				_searchButton.setLayoutParams(layoutParamsCenter);

				boolean bTablet = App.getInstance().isTablet();
				if (!bTablet && !DisplayUtil.isOrientationWide(getContext())) {
					_searchButton.setVisibility(VISIBLE);
					
				}
				


				break;
		}

		_bookmark.setLayoutParams(layoutParams);


	}

	public void setup(Book book) {
		_book = book;

		// Registers this part with the Book so that bookmark-list updates reach
		// onCatalogBookmarkListUpdated.
		_book.addCatalogBookmarkListObserver(this);

		/*
		 * Add an onClickListener to this part. The listener is its own, not calling any external listeners.
		 * The listener handles adding/removing the bookmark in the _book object
		 */
		if (_bookmark != null) {

			_bookmark.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Toggles the bookmark of the page this part currently shows: an existing
					// bookmark is removed at once. Otherwise the add dialog opens, prefilled with
					// a name built from the page_f string and the printed page number.
					boolean hasBookmark = _book.isPageBookmarked(_index);
					if (hasBookmark) {

						_book.removeBookmark(_index);

					} else {

						synchronized (this) {
							if(_bookmarkDialog == null ||
										 !_bookmarkDialog.isShowing()) {

								BookmarkHelper bookmarkHelper = new BookmarkHelper(getContext(), _book);
								String pageNumber = _book.getPageNumberForIndex(_index);
								String bookmarkName =
										getContext().getString(R.string.page_f, pageNumber);
								bookmarkHelper.showAddBookmarkDialog(_index, bookmarkName);
							}
						}

					}
				}
			});
		}

	}

	public void setOnSearchButtonClickListener(View.OnClickListener onClickListener) {
		if (_searchButton != null) {
			_searchButton.setOnClickListener(onClickListener);
		}
	}

	public void setOnJumpClickListener(View.OnClickListener onClickListener) {
		if (_jumpButton != null) {
			_jumpButton.setOnClickListener(onClickListener);
		}
	}

	/*
	 * This should be called whenever the page in the catalog view pager changes.
	 */
	public void pageIndexChanged(int index, String pageNumber) {

		// Acts only when the index changes; a call with the same index but a different page number
		// leaves the label unchanged.
		if (_index != index) {
			_index = index;

			if (_bookmark != null) {

				boolean hasBookmark = _book.isPageBookmarked(_index);
				final Drawable bg = getBookmarkDrawable(hasBookmark);
				_bookmark.setImageDrawable(bg);

			}

			// A null or empty page number hides the jump button and the bookmark with INVISIBLE,
			// which keeps their space in the layout. The left part ends up like this at position 0
			// in wide mode, where the toolbar passes it null.
			if(pageNumber != null && pageNumber.length() > 0) {

				_jumpButton.setVisibility(View.VISIBLE);
				_bookmark.setVisibility(View.VISIBLE);

				_jumpButton.setText(pageNumber);

			} else {
				_jumpButton.setVisibility(View.INVISIBLE);
				_bookmark.setVisibility(View.INVISIBLE);
			}
		}

	}


	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/*
		 * setup the search button visibility. it will become visible whenever the orientation is portrait (and if it's a tablet, it's always hidden)
		 */
		if(_side==1){
			
			// Only the right part, side value 1, manages the search button here: it is hidden on
			// tablets and in wide orientation, and shown otherwise.
			boolean bTablet = App.getInstance().isTablet();
			if (DisplayUtil.isOrientationWide(getContext()) || bTablet) {
				_searchButton.setVisibility(View.GONE);
				
				
			} else {
				_searchButton.setVisibility(VISIBLE);
			}
		}
	}


	@Override
	public void onCatalogBookmarkListUpdated(CatalogBookmarkList bookmarkList) {
		// Looks the current index up in the updated list that was passed in, rather than asking
		// the Book.
		final Drawable bg = getBookmarkDrawable(bookmarkList.getBookmark(_index) != null);
		_bookmark.setImageDrawable(bg);
	}

	private Drawable getBookmarkDrawable(boolean hasAction) {

		Context context = getContext();
		// Reads the on or off drawable from the PaperCatalogBookmark style on each call and
		// recycles the attribute array afterwards.
		final TypedArray bookmarkAttrs = context.obtainStyledAttributes(R.style.PaperCatalogBookmark, R.styleable.PaperCatalogBookmark);
		final Drawable drawable = bookmarkAttrs.getDrawable(hasAction ? R.styleable.PaperCatalogBookmark_bookmark_on : R.styleable.PaperCatalogBookmark_bookmark_off);
		bookmarkAttrs.recycle();

		return drawable;
	}

}
