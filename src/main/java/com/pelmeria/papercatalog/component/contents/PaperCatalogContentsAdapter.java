/*
 * Supplies one list row per entry in a book's table of contents, reading the entries once at
 * construction. Each row shows the entry name and carries the entry's target page index as its
 * view tag. PaperCatalogContentsViewController.onItemClick reads that tag to open the page.
 */
package com.pelmeria.papercatalog.component.contents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.resources.papercatalog.structure.TableOfContentEntry;

public class PaperCatalogContentsAdapter extends BaseAdapter implements ListAdapter {

    private Context _context;
    private Book _book;
    private TableOfContentEntry[] _tocEntries;

    public PaperCatalogContentsAdapter(Context context, Book book) {
        _context = context;
        _book = book;
        // getCount and getItem index this array directly, so positions match entry order.
        _tocEntries = book.getTableOfContent().getEntries();
    }

    @Override
    public int getCount() {
        return _tocEntries.length;
    }

    @Override
    public TableOfContentEntry getItem(int position) {
        return _tocEntries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        TableOfContentEntry item = getItem(position);

        String text = item.getEntryName();
        int targetPageIndex = item.getPageIndex();

        TextView textView = null;
        if (convertView == null) {
            view = LayoutInflater.from(_context).inflate(R.layout.list_item_paper_catalog_content, null);
            textView = (TextView)view.findViewById(R.id.text);

            // The caret is added only when a fresh row is inflated on a non-tablet device;
            // recycled rows keep whatever they got when first inflated.
            if (!App.getInstance().isTablet()) {
                ViewGroup widgetFrame = (ViewGroup) view.findViewById(R.id.widget_frame);
                if (widgetFrame != null) {
                    View indicator = LayoutInflater.from(_context).inflate(R.layout.caret, null);
                    widgetFrame.addView(indicator);
                }
            }
        } else {
            view = convertView;
            textView = (TextView)view.findViewById(R.id.text);
        }

        textView.setText(text);
        // The tag is boxed as an Integer, and the click listener casts it back to an int page
        // index.
        view.setTag(targetPageIndex);

        return view;
    }
}
