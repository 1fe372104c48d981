package com.pelmeria.pdf;

import android.graphics.Bitmap;

/**
 * Holds the bitmap that {@link PdfCore#updatePage} renders a page patch over.
 */
public class BitmapHolder {

    private Bitmap _bm;

    public Bitmap getBm() {
        return _bm;
    }
}
