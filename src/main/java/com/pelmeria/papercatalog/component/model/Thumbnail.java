/*
 * Loads a page's thumbnail JPEG from the book's zip on a background task and caches the decoded
 * bitmap. loadImage registers the caller as an observer and either answers at once from the cache
 * or starts a single load. When the task finishes, setImage stores the bitmap, clears the task and
 * notifies every registered observer. cancel stops a running load and asks the decoder to abort,
 * leaving the next loadImage free to start again.
 */
package com.pelmeria.papercatalog.component.model;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.pdf.PdfAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads the thumbnail for a {@link Page}.
 * 
 */
public class Thumbnail {
    private int _pageIndex;
    private Book _book;
    private Bitmap _image;
    private LoadBitmapTask _loadBitmapTask;
    private Observable<ThumbnailObserver> _observable;

    public Thumbnail(int pageIndex, Book book) {
        _pageIndex = pageIndex;
        _book = book;
        
        // Flags and data are ignored; each observer is handed the current cached bitmap.
        _observable = new Observable<ThumbnailObserver>(new Observable.Notifier<ThumbnailObserver>() {
            @Override
            public void notifyObserver(ThumbnailObserver observer, int flags, Object data) {
                observer.onThumbnailLoaded(_image);
            }
        });
    }
    
    /**
     * Load thumbnail and notify observer on complete.
     * Thumbnail is cached once loaded.
     * 
     * @param thumbnailObserver Observer
     */
    public synchronized void loadImage(ThumbnailObserver thumbnailObserver) {
        // The observer is kept even when the image is cached, in which case it is also called
        // directly.
        _observable.addObserver(thumbnailObserver);
        if (_image != null) {
            thumbnailObserver.onThumbnailLoaded(_image);
        } else if (_loadBitmapTask == null) {
            _loadBitmapTask = new LoadBitmapTask(_pageIndex);
            _loadBitmapTask.execute(_book.getZipFile());
        }
    }
    
    public synchronized void cancel() {
        if (_loadBitmapTask != null) {
            _loadBitmapTask.cancel(true);
            _loadBitmapTask = null;
        }
    }
    
    public void setImage(Bitmap bitmap) {
        synchronized (this) {
            // Only the field updates are locked; observers are notified outside the lock. A null
            // bitmap clears the task without notifying anyone, so a later loadImage tries again.
            _image = bitmap;
            _loadBitmapTask = null;
        }
        if (_image != null) {
            _observable.notifyObservers();
        }
    }
    
    public interface ThumbnailObserver {
        void onThumbnailLoaded(Bitmap bitmap);
    }
    
    private class LoadBitmapTask extends PdfAsyncTask<ZipFile, Void, Bitmap> {
        private String _entryPath;
        private BitmapFactory.Options _options;

        private LoadBitmapTask(int thumbnailIndex) {
            _entryPath = String.format("papercatalog/thumb/%d.jpg", thumbnailIndex);
        }

        @Override
        @SuppressLint("NewApi")
        protected Bitmap doInBackground(ZipFile... params) {
            ZipFile zipFile = params[0];
            
            Bitmap bm = null;
            
            ZipEntry entry = zipFile.getEntry(_entryPath);
            // A missing entry yields a null bitmap, so no observer is notified.
            if (entry == null) {
                Log.e("IFXShop", "zip entry not found: "+_entryPath);
            } else {
                try {
                    InputStream stream = zipFile.getInputStream(entry);
                    // Options are kept in a field so cancel can call requestCancelDecode on a
                    // decode in progress.
                    _options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                    _options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bm = BitmapFactory.decodeStream(stream, null, _options);
                    stream.close();
                } catch (IOException e) {
                    Log.w("IFXShop", "Error while reading thumbnail of page "+_pageIndex+" in file "+zipFile.getName() + ": " + e.getMessage(), e);
                }
            }
            
            return bm;
        }
        
        @Override
        protected void onPostExecute(Bitmap result) {
            // A cancelled task does not publish its bitmap.
            if (!isCancelled()) {
                setImage(result);
            }
            super.onPostExecute(result);
        }
        
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (_options != null) {
                _options.requestCancelDecode();
            }
            return super.cancel(mayInterruptIfRunning);
        }
    }
}
