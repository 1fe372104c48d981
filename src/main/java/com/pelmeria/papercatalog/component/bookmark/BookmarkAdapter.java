/*
 * Feeds a list view with a book's bookmarks in page order. The adapter registers itself as the
 * book's bookmark-list observer. Each update replaces the stored page indices and refreshes the
 * list. Each row looks its bookmark up by page index and shows either its name or a page label.
 */
package com.pelmeria.papercatalog.component.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkList;
import com.pelmeria.papercatalog.model.user.bookmark.CatalogBookmarkListObserver;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter implements ListAdapter, CatalogBookmarkListObserver {
	private Book _book;
	private Context _context;
	/**
	 * Null until the first list update arrives, so getCount reports zero rows until then.
	 */
	private List<Integer> _bookmarkPageIndices;
	
	public BookmarkAdapter(Context context, Book book) {
		_context = context;
		_book = book;
		_book.addCatalogBookmarkListObserver(this);
	}

	@Override
	public int getCount() {
		return _bookmarkPageIndices != null ? _bookmarkPageIndices.size() : 0;
	}

	@Override
	public com.pelmeria.papercatalog.resources.Bookmark getItem(int position) {
		// The position picks a page index from the sorted list, and the book supplies the bookmark
		// for that page.
		return _book.getBookmarkForPageIndex(_bookmarkPageIndices.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		com.pelmeria.papercatalog.resources.Bookmark bookmark = getItem(position);
		int targetPageIndex = bookmark.getPageIndex();
		String text = bookmark.getName();
		// An unnamed bookmark falls back to a page label built from the book's page number for its
		// index.
		if (text == null || text.length() == 0) {
			final String pageNumber = _book.getPageNumberForIndex(targetPageIndex);
			text = _context.getString(R.string.page_f, pageNumber);
		}
		View view;
		TextView textView;
		// A new row is inflated only when there is no recycled view, and a caret is added if the
		// layout has a widget frame; a recycled row already carries its caret.
		if (convertView == null) {
			view = LayoutInflater.from(_context).inflate(R.layout.list_item_paper_catalog_content, null);
			textView = (TextView) view.findViewById(R.id.text);
			final ViewGroup frame = (ViewGroup) view.findViewById(R.id.widget_frame);
			if (frame != null) {
				final View imageView = LayoutInflater.from(_context).inflate(R.layout.caret, null);
				frame.addView(imageView);
			}
		} else {
			view = convertView;
			textView = (TextView) view.findViewById(R.id.text);
		}
		textView.setText(text);
		// The row's tag holds the target page index so it can be read back from the row view.
		view.setTag(Integer.valueOf(targetPageIndex));
		return view;
	}

	@Override
	public void onCatalogBookmarkListUpdated(CatalogBookmarkList bookmarkList) {
		_bookmarkPageIndices = bookmarkList.getSortedPageIndices();
		notifyDataSetChanged();
	}
}
