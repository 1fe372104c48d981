/*
 * Declares what a PDF backend supplies: the page count, page sizes, bitmap drawing of a patch of a
 * page at a given page size, cancelling a draw, and teardown.
 */
package com.pelmeria.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;

@SuppressWarnings("SameParameterValue")
public interface PdfCore
{
	
	int countPages();
	
	PointF getPageSize(int pageIndex);
	
	Bitmap drawPage(int pageIndex, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH);
	
	Bitmap updatePage(BitmapHolder h, int pageIndex, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH);
	
	void cancelDraw(int pageIndex);
	
	void destroy();
}
