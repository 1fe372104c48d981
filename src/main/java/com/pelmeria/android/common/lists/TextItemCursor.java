/*
 * Presents a list of items as a cursor in which every row holds one value, the text the extractor
 * returns for the item at the current position. The numeric getters parse that text.
 */
package com.pelmeria.android.common.lists;

import android.database.AbstractCursor;

import com.pelmeria.android.model.text.TextExtractor;

import java.util.List;

/**
 * Read-only cursor with one column holding the text of each item, as an AlphabetIndexer reads it.
 */
public class TextItemCursor<T> extends AbstractCursor
{
    private static final String[] COLUMN_NAMES = { "text" };

    private List<T> _items;
    private TextExtractor<T> _textExtractor;

    public TextItemCursor(List<T> items, TextExtractor<T> textExtractor)
    {
        _items = items;
        _textExtractor = textExtractor;
    }

    @Override
    public int getCount()
    {
        return _items.size();
    }

    @Override
    public String[] getColumnNames()
    {
        return COLUMN_NAMES;
    }

    @Override
    public String getString(int column)
    {
        // The column argument is ignored because there is only one column; the row comes from the
        // position that AbstractCursor's move methods keep.
        return _textExtractor.getText(_items.get(getPosition()));
    }

    @Override
    public short getShort(int column)
    {
        // Throws NumberFormatException when the text is not a number of this type, e.g. "abc".
        return Short.parseShort(getString(column));
    }

    @Override
    public int getInt(int column)
    {
        return Integer.parseInt(getString(column));
    }

    @Override
    public long getLong(int column)
    {
        return Long.parseLong(getString(column));
    }

    @Override
    public float getFloat(int column)
    {
        return Float.parseFloat(getString(column));
    }

    @Override
    public double getDouble(int column)
    {
        return Double.parseDouble(getString(column));
    }

    @Override
    public boolean isNull(int column)
    {
        // Runs the extractor, so a null text reads as a null field.
        return getString(column) == null;
    }
}
