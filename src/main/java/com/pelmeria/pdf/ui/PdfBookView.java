package com.pelmeria.pdf.ui;

import android.content.Context;

/**
 * Pager over the pages of a PDF book: pages that can still pan keep the drag, and taps reach
 * {@link #performClick(android.view.MotionEvent)}.
 */
public class PdfBookView extends ZoomPanViewPager
{
    public PdfBookView(final Context context)
    {
        super(context);
    }
}
