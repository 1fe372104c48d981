/*
 * Opens the bookmark name dialog for a book, either for a new bookmark at a page index with a
 * suggested name or for renaming an existing one.
 */
package com.pelmeria.papercatalog.component.bookmark;

import android.content.Context;

import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;

public class BookmarkHelper {
	private Book _book;
	private Context _context;

	public BookmarkHelper(Context context, Book book) {
		_context = context;
		_book = book;
	}

	public void showAddBookmarkDialog(int pageIndex, String name) {
		// The new bookmark is stored only if the dialog's Save or Done calls book.saveBookmark;
		// Cancel discards it.
		com.pelmeria.papercatalog.resources.Bookmark bookmark = new com.pelmeria.papercatalog.resources.Bookmark();
		bookmark.setPageIndex(pageIndex);
		bookmark.setName(name);
		showBookmarkDialog(bookmark, _context.getString(R.string.bookmark_add));
	}

	/**
	 * The dialog edits this bookmark object in place and then saves it.
	 */
	public void showRenameBookmarkDialog(com.pelmeria.papercatalog.resources.Bookmark bookmark) {
		showBookmarkDialog(bookmark, _context.getString(R.string.bookmark_rename));
	}

	private void showBookmarkDialog(com.pelmeria.papercatalog.resources.Bookmark bookmark, String title) {
		BookmarkDialog dlg = new BookmarkDialog(_context, _book, bookmark, title);
		dlg.show();
	}
}
