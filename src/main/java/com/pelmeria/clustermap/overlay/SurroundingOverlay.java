/*
 * Draws yellow triangles at the edges and corners of an image view, pointing toward cluster
 * markers that lie off-screen or near a corner, and fades them with distance. drawClusters bumps a
 * generation counter and builds a bitmap the size of the view on a new thread. It turns each
 * marker into an OverlayShape, paints it through the shared canvas field, then posts the bitmap
 * with its generation to the handler. The handler shows only the bitmap from the latest call, so
 * older renders that finish late are dropped.
 */
package com.pelmeria.clustermap.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SurroundingOverlay extends ImageView {
	/**
	 * Canvas of the bitmap being drawn. drawClusters sets it inside its lock and drawShape reads
	 * it there, since drawShape takes no canvas parameter.
	 */
	private Canvas canvas;
	/**
	 * Counts drawClusters calls. Each render carries the value it got, so the handler can discard
	 * any bitmap that a newer call has superseded.
	 */
	private final AtomicInteger generation = new AtomicInteger();
	public SurroundingOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SurroundingOverlay(Context context) {
		super(context);
	}

	/**
	 * Maps distance beyond the border to alpha: 0 below 10 or from 320 on, otherwise falling
	 * linearly from 255 at 10 to about 0 near 320. For distance 100 it gives 255 - 0.8226 * 90 =
	 * 180.97, cast to 180.
	 */
	private static int alphaForDistance(double distance) {
		if (distance < 10 || distance >= 320) return 0;
		else return (int) (255 - .8225806355f * (distance - 10));
	}
	
	/**
	 * Created with the looper of the thread that constructs the view, so setImageBitmap runs there
	 * and not on the worker. A message whose arg1 is not the current generation is stale and
	 * ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 != generation.get()) return;
			Object o = msg.obj;
			Bitmap pointsmap = (Bitmap) o;
			setImageBitmap(pointsmap);
		}
	};
	

	/**
	 * Fills the shape's points as one polygon in yellow at the distance-based alpha. A shape with
	 * no points, or one whose alpha is 0, draws nothing.
	 */
	private void drawShape(OverlayShape shape) {
		if (shape.getPoints().size() > 0) {
			int alpha = alphaForDistance(shape.getDistance());
			if (alpha > 0) {
				Paint paint = new Paint (Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.YELLOW);
				paint.setAlpha(alpha);
				paint.setStyle(Paint.Style.FILL);
				Path path = new Path();
				for (int i = 0; i < shape.getPoints().size(); i++) {
					Point p = shape.getPoints().get(i);
					if (i == 0) path.moveTo(p.x, p.y);
					else path.lineTo(p.x, p.y);
				}
				Point p = shape.getPoints().get(shape.getPoints().size() - 1);
				path.lineTo(p.x, p.y);
				canvas.drawPath(path, paint);
			}
		}
	}
	/**
	 * Triangle size in pixels by cluster count, scaled by density: a count of 1 gives 8, 2 to 10
	 * gives 10, 11 to 80 gives 12, above 80 gives 14, and zero or negative gives 0. With density 2
	 * and count 25 the size is 24.
	 */
	private static int sizeForCount(int count, float density) {
		if (count == 1) return (int) (8 * density);
		else if (count > 1 && count <= 10) return (int) (10 * density);
		else if (count > 10 && count <= 80) return (int) (12 * density);
		else if (count > 80) return (int) (14 * density);
		else return 0;
	}
	/**
	 * Does nothing when clusters is null. The view must already be laid out, because
	 * Bitmap.createBitmap rejects a zero width or height.
	 */
	public void drawClusters(final List<ClusterMarker> clusters, final float density) {
		if (clusters != null) {
			final int gen = generation.incrementAndGet();
			new Thread() {
				public void run() {
					int width = getWidth();
					int height = getHeight();
					Bitmap pointsmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					// Locks on the view so that two overlapping renders cannot replace the shared
					// canvas while the other is still drawing into it.
					synchronized (SurroundingOverlay.this) {
					canvas = new Canvas(pointsmap);
					for (ClusterMarker marker : clusters) {
						// Gap in pixels between each triangle and the view's border.
						int halfSpread = 5;
						OverlayShape shape = new OverlayShape();
						int size = sizeForCount(marker.getCount(), density);
						shape.setSize(size);
						List<Point> points = new ArrayList<Point>();
						// Corner tests come first, so a marker within 10 px of (or beyond) the
						// same corner on both axes gets a fixed corner triangle. Its distance is
						// measured from the point 10 px in from that corner: a marker at (-20,
						// -30) lies 50 from (10, 10).
						if (marker.getX() < 10 && marker.getY() < 10) {
							shape.setDistance(Math.sqrt(Math.abs(Math.pow(marker.getX() - 10f, 2)) + Math.pow(marker.getY() - 10f, 2)));
							points.add(new Point (halfSpread, halfSpread));
							points.add(new Point (halfSpread + size, halfSpread));
							points.add(new Point (halfSpread, halfSpread + size));
						}
						else if (marker.getX() > (width - 10)  && marker.getY() < 10){
							shape.setDistance(Math.sqrt(Math.abs(Math.pow(marker.getX() - (width - 10), 2)) + Math.pow(marker.getY() - 10, 2)));
							points.add(new Point (width - halfSpread - size, halfSpread));
							points.add(new Point (width - halfSpread, halfSpread));
							points.add(new Point (width - halfSpread, halfSpread + size));
						}
						else if (marker.getX() < 10 && marker.getY() > (height - 10)) {
							shape.setDistance(Math.sqrt(Math.abs(Math.pow(marker.getX() - 10, 2)) + Math.pow(marker.getY() - (height  - 10), 2)));
							points.add(new Point (halfSpread, height - halfSpread - size));
							points.add(new Point (halfSpread, height - halfSpread));
							points.add(new Point (halfSpread + size, height - halfSpread));
						}
						else if (marker.getX() > (width - 10) && marker.getY() > (height - 10)) {
							shape.setDistance(Math.sqrt(Math.abs(Math.pow(marker.getX() - (width - 10), 2)) + Math.pow(marker.getY() - (height - 10), 2)));
							points.add(new Point (width - halfSpread - size, height - halfSpread));
							points.add(new Point (width - halfSpread, height - halfSpread - size));
							points.add(new Point (width - halfSpread, height - halfSpread));
						}
						else if (marker.getX() < 0) {
							shape.setDistance(marker.getX() * -1);
							points.add(new Point (halfSpread + size, (int) (marker.getY() - .5 * size)));
							points.add(new Point (halfSpread, (int) (marker.getY())));
							points.add(new Point (halfSpread + size, (int) (marker.getY() + .5 * size)));
						}
						else if (marker.getX() > width) {
							shape.setDistance(marker.getX() - width);
							points.add(new Point (width - size - halfSpread, (int) (marker.getY() - .5 * size)));
							points.add(new Point (width - halfSpread, (int) (marker.getY())));
							points.add(new Point (width - size - halfSpread, (int) (marker.getY() + .5 * size)));
						}
						else if (marker.getY() < 0) {
							shape.setDistance(marker.getY() * -1);
							points.add(new Point ((int) (marker.getX() - .5 * size), size + halfSpread));
							points.add(new Point ((int) (marker.getX()), halfSpread));
							points.add(new Point ((int) (marker.getX() + .5 * size), size + halfSpread));
						}
						else if (marker.getY() > height) {
							shape.setDistance(marker.getY() - height);
							points.add(new Point ((int) (marker.getX() - .5 * size), height - size - halfSpread));
							points.add(new Point ((int) (marker.getX()), height - halfSpread));
							points.add(new Point ((int) (marker.getX() + .5 * size), height - size - halfSpread));
						}
						// Markers inside the view and away from the corners match no branch and
						// leave points empty, which drawShape skips.
						shape.setPoints(points);
						drawShape(shape);
					}
					}
					// Posted after the lock is released; arg1 carries this call's generation for
					// the handler's check.
					Message msg = new Message();
					msg.obj = pointsmap;
					msg.arg1 = gen;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
}
