package com.pelmeria.papercatalog.component.model;

/**
 * Width and height of a page, in device pixels.
 */
public class Size {

    private int _width;
    private int _height;

    /**
     * No checks are made: zero or negative values are kept as given.
     */
    public Size(int width, int height) {
        _width = width;
        _height = height;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }
}
