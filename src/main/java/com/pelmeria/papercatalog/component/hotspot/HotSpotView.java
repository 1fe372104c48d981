/*
 * Draws a page's hotspots as tinted rectangles over the page and reports taps that land inside
 * one. Hotspot rects are in page coordinates (the book's page size); onDraw scales them to the
 * view's current size, and onClickInternal scales a touch point back into page coordinates.
 * onTouchEvent claims each ACTION_DOWN so the matching ACTION_UP arrives, and the first hotspot
 * containing the mapped point goes to the listener.
 */
package com.pelmeria.papercatalog.component.hotspot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.model.Size;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.Hotspot;

public class HotSpotView extends View {
    private static final boolean LOG_DEBUG = false;
    
    private Hotspot[] _hotspots;
    private Size _pageSize;
    private Paint _paint = new Paint();
    private OnHotspotClickedListener _onHotspotClickedListener;

    public HotSpotView(Context context, Hotspot[] hotspots, Size pageSize) {
        super(context);
        
        _paint.setColor(context.getResources().getColor(R.color.hotspot_overlay));
        _hotspots = hotspots;
        _pageSize = pageSize;
    }
    
    public void setOnHotspotClickedListener(OnHotspotClickedListener onHotspotClickedListener) {
        _onHotspotClickedListener = onHotspotClickedListener;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Page-to-view factors are recomputed on every draw so layout changes are followed, e.g. a
        // 1080-wide page in a 540-wide view gives 0.5.
        float scaleX = (float) getWidth() / _pageSize.getWidth();
        float scaleY = (float) getHeight() / _pageSize.getHeight();
        
        if (_hotspots != null && _hotspots.length > 0) {
            // draw only shrinked vertical
            Rect last = _hotspots[0].getRect();
            for (int i = 1; i < _hotspots.length; i++) {
                Rect curr = _hotspots[i].getRect();
                
                // Merges a run of stacked hotspots: with last (0,0,100,50) and curr (0,40,100,90)
                // the rects overlap and are both 100 wide, so last grows to bottom 90 and one rect
                // is drawn. Rects that only touch at an edge, or differ in width, start a new run.
                if (Rect.intersects(last, curr) && last.width() == curr.width()) {
                    // getRect returns a new Rect on each call, so this changes only the local
                    // copy; the hotspots' own rects are left untouched.
                    last.set(last.left, last.top, last.right, curr.bottom);
                } else {
                    drawRect(canvas, last, scaleX, scaleY);
                    last = new Rect(curr);
                }
            }
            if (!last.isEmpty()) {
                drawRect(canvas, last,  scaleX, scaleY);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Returning true for ACTION_DOWN is what lets the view receive the later ACTION_UP; other
        // actions are not consumed.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            result = true;
            break;
            
        case MotionEvent.ACTION_UP:
            result = onClickInternal((int) event.getX(), (int) event.getY());
            break;
        }
        return result;
    }

    private boolean onClickInternal(int x, int y) {
        boolean result = false;
        
        // Maps the touch back to page coordinates, e.g. page width 1000, view width 500 and x 100
        // give 200.
        int scaledX = (int) ((float) (_pageSize.getWidth() * x) / getWidth());
        int scaledY = (int) ((float) (_pageSize.getHeight() * y) / getHeight());

        // Only the first matching hotspot is reported, and the listener gets the unscaled view
        // coordinates.
        for (Hotspot hotspot : _hotspots) {
            Rect rect = hotspot.getRect();
            if (rect.contains(scaledX, scaledY)) {
                result = true;
                
                if (_onHotspotClickedListener != null) {
                    _onHotspotClickedListener.onHotspotClicked(x, y, hotspot);
                }
                break;
            }
        }
        return result;
    }
    
    private void drawRect(Canvas canvas, Rect rect, float scaleX, float scaleY) {
        canvas.drawRect(rect.left * scaleX,
                rect.top * scaleY,
                rect.right * scaleX,
                rect.bottom * scaleY,
                _paint);
    }
}
