/*
 * Wraps another PdfCore and caches rendered pages. drawPage first asks the ResourceManager for an
 * Image stored under a key built from the book id and page number. Only on a miss does it render
 * through the wrapped core and store the result. Every other PdfCore call goes straight to the
 * wrapped core. Cache reads and writes run on the calling thread, and their failures are logged
 * rather than thrown.
 */
package com.pelmeria.papercatalog.component.contents;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.resources.image.Image;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.pdf.BitmapHolder;
import com.pelmeria.pdf.PdfCore;

public class CachingPdfCore implements PdfCore {

    private static final boolean LOG_DEBUG = false;

    private PdfCore _core;
    private ResourceManager _rm;
    /**
     * Read from the Book once at construction and used as the prefix of every cache key.
     */
    private int _bookId;

    public CachingPdfCore(PdfCore core, ResourceManager rm, Book book) {
        _core = core;
        _rm = rm;
        _bookId = book.getId();
    }

    @Override
    public int countPages() {
        return _core.countPages();
    }

    @Override
    public PointF getPageSize(int page) {
        return _core.getPageSize(page);
    }

    @Override
    public void destroy() {
        _core.destroy();
    }

    @Override
    public Bitmap drawPage(int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        Bitmap bitmap;

        // The lookup key ignores pageW, pageH and the patch arguments, so a page cached once is
        // returned for any later size or patch request.
        Image image = loadCachedImageSynchronously(_bookId, page);
        if (image == null) {
            bitmap = _core.drawPage(page, pageW, pageH, patchX, patchY, patchW, patchH);
            image = new Image();
            image.setBitmap(bitmap);
            // Stored under the same key the lookup used; if the store fails it is only logged, and
            // the freshly rendered bitmap is still returned.
            storeCachedImageSynchronously(_bookId, page, image);
        } else {
            bitmap = image.getBitmap();
        }
        return bitmap;
    }

    @Override
    public Bitmap updatePage(BitmapHolder h, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        return _core.updatePage(h, page, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    @Override
    public void cancelDraw(int page) {
        _core.cancelDraw(page);
    }

// PRIVATE HELPERS

    private void storeCachedImageSynchronously(int id, int page, Image image) {
        // 204: resource type of cached page images
        Ident cachedImageIdent = createCachedImageIdent(204, id, page);
        try {
            _rm.storeInstanceSynchronously(204, cachedImageIdent, image);
        } catch (Exception e) {
            Log.e("IFXShop", "Could not store cached image info: " + e.getMessage(), e);
        }
    }

    private Image loadCachedImageSynchronously(int id, int page) {
        Image cachedImage = null;
        Ident cachedImageIdent = createCachedImageIdent(204, id, page);
        try {
            // Any exception here, including a failed cast to Image, leaves cachedImage null, which
            // drawPage treats as a miss.
            cachedImage = (Image) _rm.loadInstanceSynchronously(204, cachedImageIdent);
        } catch (Exception e) {
            Log.e("IFXShop", "Could not load Cached Image: " + e.getMessage(), e);
        }
        return cachedImage;
    }

    private Ident createCachedImageIdent(int resourceId, int id, int page) {
        StringBuilder sb = new StringBuilder();
        sb.append(id).append("_");
        // A negative page adds nothing after the separator, e.g. book 17 page 3 gives "17_p=3"
        // while page -1 gives "17_".
        if (page >= 0) {
            sb.append("p=").append(page);
        }

        return new Ident32WithArgs(sb.toString());
    }

}
