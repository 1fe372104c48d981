/*
 * Shows content inside a styled frame with an arrow that points at an anchor view or a screen
 * point. The popup goes above or below the anchor, or to its left or right. setContentView wraps
 * the given view in an inflated frame, so it must come before setWidth, setHeight or either show
 * method. The show methods register a global layout listener, compute the screen position with
 * updatePosition and open the window there. Each later layout pass either dismisses the popup, if
 * the anchor moved and close-on-change is set, or repositions it. dismiss removes the listener
 * again.
 */
package com.pelmeria.android.common.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelmeria.android.common.widget.FittingFrameLayout;
import com.pelmeria.android.util.CompatibilityUtil;
import com.pelmeria.android.util.DisplayUtil;
import com.pelmeria.ifxshop.R;

public class FramedPopupWindow extends PopupWindow implements OnGlobalLayoutListener {

	/**
	 * _direction starts at 0, so this is the default; any value other than ABOVE_OR_BELOW takes
	 * the left-or-right path.
	 */
	public static final int ABOVE_OR_BELOW = 0;
	public static final int LEFT_OR_RIGHT = 1;
	private static final boolean LOG_DEBUG = false;

	private static final String LOG_TAG = FramedPopupWindow.class.getName();

	/**
	 * Padding in dp kept free on the side of container_frame that faces the anchor, where the
	 * arrow sits.
	 */
	private static final int ARROW_SIZE_DP = 11;

	/**
	 * Smallest distance in dp kept between the arrow and the popup's edges.
	 */
	private static final int ARROW_MARGIN_DP = 20;

	protected View _anchor;
	/**
	 * Anchor bounds in screen coordinates from the last positioning; onGlobalLayout compares fresh
	 * bounds against this to detect movement.
	 */
	private Rect _anchorRect;
	private Drawable _background;
	private Drawable _arrowUp;
	private Drawable _arrowDown;
	private Drawable _arrowLeft;
	private Drawable _arrowRight;
	private int _direction;

	protected FittingFrameLayout _containerView;
	private boolean _showArrow = true;
	/**
	 * When true, any change in anchor bounds since the last positioning closes the popup instead
	 * of moving it.
	 */
	private boolean _closeOnLayoutChange;

	protected PopupLayout _popupLayout;

	protected Context _context;

	private OnBackPressedListener _onBackPressedListener;

	public FramedPopupWindow(Context context) {
		super(context);

		_context = context;

		setTouchable(true);
		setFocusable(true);
		// The super setters are called directly because this class's overrides size
		// _containerView, which does not exist until setContentView.
		super.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		super.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

		// Background and arrow drawables come from the theme's popupStyle attribute; the
		// TypedArray is recycled once they are read.
		TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.Popup, R.attr.popupStyle, 0);
		_background = attributes.getDrawable(R.styleable.Popup_popupBackground);
		_arrowUp = attributes.getDrawable(R.styleable.Popup_popupArrowUp);
		_arrowDown = attributes.getDrawable(R.styleable.Popup_popupArrowDown);
		_arrowLeft = attributes.getDrawable(R.styleable.Popup_popupArrowLeft);
		_arrowRight = attributes.getDrawable(R.styleable.Popup_popupArrowRight);
		attributes.recycle();

		// The window itself draws no background; the frame background is set on the container in
		// setContentView.
		setBackgroundDrawable(null);

	}

	@Override
	public void setContentView(View view) {
		// A fresh frame is inflated on each call and the caller's view is added into its
		// container, so the caller's view must have no parent yet.
		_popupLayout = (PopupLayout) LayoutInflater.from(_context).inflate(R.layout.popup, null);
		_popupLayout.setPopupWindow(this);

		_containerView = (FittingFrameLayout) _popupLayout.findViewById(R.id.container);
		CompatibilityUtil.setBackground(_containerView, _background);
		_containerView.addView(view);

		super.setContentView(_popupLayout);
		// The result is discarded here; the call is made for its side effects of setting the
		// arrow, the padding and _anchorRect.
		updatePosition();
	}

	@Override
	public void setHeight(int height) {
		// Sizes the container rather than the window, which stays WRAP_CONTENT, and needs
		// setContentView to have run first.
		_containerView.setHeight(height);
	}

	@Override
	public void setWidth(int width) {
		_containerView.setWidth(width);
	}

	/**
	 * The listener gets the first chance; the popup closes if there is no listener or it returns
	 * false.
	 */
	public void onBackPressed() {
		boolean consumed = false;
		if (_onBackPressedListener != null) {
			consumed = _onBackPressedListener.onBackPressed();
		}
		if (!consumed) {
			dismiss();
		}
	}

	public void setCloseOnLayoutChange(boolean closeOnLayoutChange) {
		_closeOnLayoutChange = closeOnLayoutChange;
	}

	public boolean isCloseOnLayoutChange() {
		return _closeOnLayoutChange;
	}

	public void setArrowDirection(int direction) {
		_direction = direction;
	}

	@Override
	public void showAsDropDown(View anchor) {
		_anchor = anchor;
		_anchorRect = null;

		View view = getContentView();
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		// The listener stays registered until dismiss removes it.
		viewTreeObserver.addOnGlobalLayoutListener(this);
		Point position = updatePosition();
		// With TOP|LEFT gravity the computed x and y are offsets from the screen's top-left
		// corner.
		showAtLocation(anchor, Gravity.DISPLAY_CLIP_VERTICAL | Gravity.TOP | Gravity.LEFT, position.x, position.y);
	}

	public void showAtLocation(View parent, int x, int y) {
		// A zero-size rect at the point. With no anchor, getAnchorPosition returns this stored
		// point, so onGlobalLayout sees no change from it.
		_anchorRect = new Rect(x, y, x, y);

		View view = getContentView();
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(this);
		Point position = updatePosition();
		showAtLocation(parent, Gravity.DISPLAY_CLIP_VERTICAL | Gravity.TOP | Gravity.LEFT, position.x, position.y);
	}

	/**
	 * Example: with close-on-change set, an anchor scrolled 50 px down yields a rect unequal to
	 * _anchorRect and the popup closes. Without the flag it follows the anchor, but only while the
	 * anchor is still attached. A popup placed at a point has no anchor view and is never moved.
	 */
	public void onGlobalLayout() {
		Rect anchorRect = getAnchorPosition();

		boolean anchorPositionChanged = !anchorRect.equals(_anchorRect);
		if (anchorPositionChanged && isCloseOnLayoutChange()) {
			dismiss();
		}
		else if (_anchor != null && _anchor.getParent() != null) {
			Point position = updatePosition();
			// -1 for width and height keeps the current size; only the position changes.
			update(position.x, position.y, -1, -1, false);
		}
	}

	@Override
	public void dismiss() {
		View view = getContentView();
		// The listener is removed before the window closes so that no layout callback repositions
		// a dismissed popup.
		CompatibilityUtil.removeGlobalOnLayoutListener(view.getViewTreeObserver(), this);

		super.dismiss();
	}

	public boolean isShowArrow() {
		return _showArrow;
	}

	public void setShowArrow(boolean showArrow) {
		_showArrow = showArrow;
	}

	public OnBackPressedListener getOnBackPressedListener() {
		return _onBackPressedListener;
	}

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		_onBackPressedListener = onBackPressedListener;
	}

	/**
	 * Measures the content with the display size as an upper bound and then places it on the
	 * chosen axis. It also refreshes _anchorRect, which onGlobalLayout compares against.
	 */
	private Point updatePosition() {
		View view = getContentView();
		_anchorRect = getAnchorPosition();

		Point displaySize = new Point();
		DisplayUtil.getDisplaySize(_context, displaySize);
		int w = displaySize.x;
		int h = displaySize.y;

		int wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
		int hSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
		view.measure(wSpec, hSpec);
		int measuredWidth = view.getMeasuredWidth();
		int measuredHeight = view.getMeasuredHeight();

		Point res;
		if (_direction == ABOVE_OR_BELOW) {
			res = updateAboveOrBelow(view, measuredWidth, measuredHeight, w, h, _anchorRect);
		}
		else {
			res = updateLeftOrRight(view, measuredWidth, measuredHeight, w, h, _anchorRect);

		}
		return res;
	}

	private Point updateAboveOrBelow(View view, int measuredWidth, int measuredHeight, int displayWidth, int displayHeight, Rect anchorRect) {
		//Calculate Horizontal Position
		int w = measuredWidth;
		int h = measuredHeight;
		// Centers the popup on the anchor and keeps it on screen. Example: with a 1080 px display
		// and a 400 px popup, anchor center 1000 gives min(800, 680) = 680. Anchor center 100
		// gives -100, which is then raised to 0.
		int x = Math.min(anchorRect.centerX() - w / 2, displayWidth - w);
		if (x < 0) {
			x = 0;
		}

		//Calculate Vertical Position
		boolean onTop = (anchorRect.top > displayHeight - anchorRect.bottom);
		int y;
		if (onTop) {
			// Clamped to the screen top; a popup taller than the space above then overlaps the
			// anchor.
			y = Math.max(anchorRect.top - h, 0);
		}
		else {
			y = anchorRect.bottom;
		}

		//Position arrow
		ImageView arrow = (ImageView) view.findViewById(R.id.popup_arrow);
		if (_showArrow) {
			// The arrow points down when the popup sits above the anchor and up when it sits
			// below.
			arrow.setImageDrawable(onTop ? _arrowDown : _arrowUp);
			// Uses the arrow's width from the measure pass in updatePosition.
			int arrowWidth = arrow.getMeasuredWidth();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
			layoutParams.gravity = (onTop ? Gravity.BOTTOM : Gravity.TOP) | Gravity.LEFT;
			// Puts the arrow's center under the anchor's center, measured from the popup's left
			// edge. Example: anchor center 500, x 300, arrow 40 gives 500 − 300 − 20 = 180.
			layoutParams.leftMargin = anchorRect.centerX() - x - (arrowWidth / 2);

			int margin = DisplayUtil.dipToPixel(_context, ARROW_MARGIN_DP);
			layoutParams.leftMargin = Math.max(layoutParams.leftMargin, margin);
			// The upper bound is applied last, so it wins when the popup is narrower than the
			// arrow plus both margins.
			layoutParams.leftMargin = Math.min(layoutParams.leftMargin, measuredWidth - arrowWidth - margin);
		}
		else {
			// Nothing in this class sets the arrow visible again.
			arrow.setVisibility(View.GONE);
		}

		//leave room for the arrow
		View container = view.findViewById(R.id.container_frame);
		// Padding goes on the side facing the anchor, which is where the arrow is drawn.
		int padding = DisplayUtil.dipToPixel(_context, ARROW_SIZE_DP);
		if (onTop) {
			container.setPadding(0, 0, 0, padding);
		}
		else {
			container.setPadding(0, padding, 0, 0);
		}

		return new Point(x, y);
	}

	private Point updateLeftOrRight(View view, int measuredWidth, int measuredHeight, int displayWidth, int displayHeight, Rect anchorRect) {
		//Calculate Vertical Position
		int w = measuredWidth;
		int h = measuredHeight;
		// Centers the popup on the anchor vertically and keeps its bottom on screen. The top is
		// then held below the status bar rather than at 0.
		int y = Math.min(anchorRect.centerY() - h / 2, displayHeight - h);
		// The cast requires _context to be an Activity.
		int statusBarHeight = DisplayUtil.getStatusBarHeight(((Activity) _context));
		if (y < statusBarHeight) {
			y = statusBarHeight;
		}

		//Calculate Horizontal Position
		boolean onLeft = (anchorRect.left > displayWidth - anchorRect.right);
		int x;
		if (onLeft) {
			x = Math.max(anchorRect.left - w, 0);
		}
		else {
			x = anchorRect.right;
		}

		//Position arrow
		ImageView arrow = (ImageView) view.findViewById(R.id.popup_arrow);
		if (_showArrow) {
			// The arrow points right when the popup sits left of the anchor.
			arrow.setImageDrawable(onLeft ? _arrowRight : _arrowLeft);
			int arrowHeight = arrow.getMeasuredHeight();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) arrow.getLayoutParams();
			layoutParams.gravity = (onLeft ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
			// Aligns the arrow's center with the anchor's center, measured from the popup's top
			// edge, then clamps it to the margins as in the vertical case.
			layoutParams.topMargin = anchorRect.centerY() - y - (arrowHeight / 2);

			int margin = DisplayUtil.dipToPixel(_context, ARROW_MARGIN_DP);
			layoutParams.topMargin = Math.max(layoutParams.topMargin, margin);
			layoutParams.topMargin = Math.min(layoutParams.topMargin, measuredHeight - arrowHeight - margin);
		}
		else {
			arrow.setVisibility(View.GONE);
		}

		//leave room for the arrow
		View container = view.findViewById(R.id.container_frame);
		int padding = DisplayUtil.dipToPixel(_context, ARROW_SIZE_DP);
		if (onLeft) {
			// Padding on the right when the popup is left of the anchor, otherwise on the left.
			container.setPadding(0, 0, padding, 0);
		}
		else {
			container.setPadding(padding, 0, 0, 0);
		}

		return new Point(x, y);
	}

	/**
	 * Anchor bounds in screen coordinates. With no anchor view, the stored point is returned, or an
	 * empty rect if there is none.
	 */
	protected Rect getAnchorPosition() {
		Rect anchorRect;
		if (_anchor != null) {
			int[] anchorLocation = new int[2];
			_anchor.getLocationOnScreen(anchorLocation);
			anchorRect = new Rect(
							anchorLocation[0],
							anchorLocation[1],
							anchorLocation[0] + _anchor.getWidth(),
							anchorLocation[1] + _anchor.getHeight()
			);
		}
		else {
			anchorRect = _anchorRect != null ? new Rect(_anchorRect) : new Rect();
		}
		return anchorRect;
	}

	/**
	 * Returning true keeps the popup open on a back press.
	 */
	public interface OnBackPressedListener {

		boolean onBackPressed();
	}
}
