/*
 * Wraps a native PDF renderer behind PdfCore, with the page count supplied by the caller rather
 * than read from the document. The constructor creates a native handle from a zip path and a path
 * template, and throws if the handle is zero. Size and draw requests switch the native library's
 * open page only when a different index is asked for, and cache that index and its dimensions in
 * fields. The public size and draw methods are synchronized. After destroy clears the active flag,
 * both draw methods return null and getPageSize returns the last cached size.
 */
package com.pelmeria.pdfium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;

import com.pelmeria.pdf.BitmapHolder;
import com.pelmeria.pdf.PdfCore;

public class PdfiumCore implements PdfCore {

  private float _pageWidth;
  private float _pageHeight;
  private final static String TAG = "PdfiumCore";
  private static final boolean DEBUG = false;

  /**
   * Taken from the constructor argument; it bounds index clamping and the range that drawPage and
   * updatePage render.
   */
  private int numPages = -1;

  /**
   * Native handle; zero means creation failed, and it is reset to zero after destroyNative.
   */
  private long globals;

  /**
   * Index last opened natively; -1 means none, so the first size or draw request always opens a
   * page.
   */
  private int _openPageIndex = -1;

  private Boolean _active;

  /*---------- Native method declarations ---------*/

  private native long initNative( String path, String pathTemplate );

  private native void openPageNative( int index );

  private native float getPageWidthNative( int index );

  private native float getPageHeightNative( int index );

  private native void destroyNative();

  private native void drawPageNative( Bitmap bm, int pageW, int pageH, int x, int y, int w, int h );

  static {
    // Loads the native library when the class loads, before any native method can be called.
    System.loadLibrary( "ifxpdfium" );
  }
  /*-----------------------------------------------*/

  public PdfiumCore( int pageCount, String pathToZip, String pdfPathTemplate ) throws Exception {

    numPages = pageCount;
    globals = initNative( pathToZip, pdfPathTemplate );
    if (globals == 0) {
      throw new Exception( "Failed to create pdfium core " + pathToZip + "  " + pdfPathTemplate + " " + numPages );
    }

    _active = true;
  }

  public int countPages() {
    return numPages;
  }

  public void cancelDraw( final int page ) {
    Log.d( TAG, "Cancel NOT IMPLEMENTED YET" );
  }

  /**
   * Clamps the index before opening, e.g. with 10 pages a request for 12 opens page 9. The clamped
   * index is what gets cached, so asking for 12 again still mismatches and reopens page 9.
   */
  private void gotoPage( int page ) {
    if (_active) {
      if (page > numPages - 1) {
        page = numPages - 1;
      } else if (page < 0) {
        page = 0;
      }
      openPageNative( page );
      _openPageIndex = page;
      _pageWidth = getPageWidthNative( page );
      _pageHeight = getPageHeightNative( page );
    }
  }

  @Override
  public synchronized PointF getPageSize( int pageIndex ) {

    // An out-of-range index returns the size of the clamped page.
    if (_active && _openPageIndex != pageIndex) {
      gotoPage( pageIndex );
    }

    return new PointF( _pageWidth, _pageHeight );
  }

  public synchronized void destroy() {
    synchronized (_active) {

      _active = false;
    }

    // Native state is released after the flag is cleared, so a later synchronized call sees the
    // object as inactive.
    destroyNative();
    globals = 0;
  }

  public synchronized Bitmap drawPage( int pageIndex, int pageW, int pageH,
                                       int patchX, int patchY, int patchW, int patchH ) {

    if (pageW == 0 || pageH == 0) {
      throw new IllegalArgumentException( "Invalid page size: " + pageW + "x" + pageH );
    }

    if (patchW == 0 || patchH == 0) {
      throw new IllegalArgumentException( "Invalid patch size: " + patchW + "x" + patchH );
    }

    Bitmap bm = null;

    if (_active) {

      if (_openPageIndex != pageIndex) {
        gotoPage( pageIndex );
      }

      System.currentTimeMillis();

      // The bitmap is patch-sized, and patchX/patchY place it within the page rendered at pageW x
      // pageH.
      bm = Bitmap.createBitmap( patchW, patchH, Bitmap.Config.ARGB_8888 );

      System.currentTimeMillis();

      // An out-of-range index gives a plain white tile instead of a rendering of the clamped page.
      if (pageIndex < 0 || pageIndex > numPages - 1)
        new Canvas( bm ).drawColor( Color.WHITE );
      else
        drawPageNative( bm, pageW, pageH, patchX, patchY, patchW, patchH );

      System.currentTimeMillis();

    }

    return bm;

  }

  public synchronized Bitmap updatePage( BitmapHolder h, int pageIndex, int pageW, int pageH,
                                         int patchX, int patchY, int patchW, int patchH ) {


    Bitmap updatedBitmap = null;

    if (_active) {

      if (_openPageIndex != pageIndex) {
        gotoPage( pageIndex );
      }

      // With no bitmap in the holder, null is returned.
      Bitmap bm = h.getBm();
      if (bm == null)
        return updatedBitmap;
      else if (pageIndex < 0 || pageIndex > numPages - 1)
        updatedBitmap = bm;
      else {
        // Renders into a copy, so the holder's bitmap stays unchanged. An out-of-range index
        // returns the holder's own bitmap as is.
        updatedBitmap = bm.copy( Bitmap.Config.ARGB_8888, false );
        drawPageNative( updatedBitmap, pageW, pageH, patchX, patchY, patchW, patchH );
      }
    }

    return updatedBitmap;

  }

}
