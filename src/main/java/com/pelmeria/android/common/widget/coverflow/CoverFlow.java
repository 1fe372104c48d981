/*
 * Gallery that tilts each child and pushes it back in depth according to its distance from the
 * centre, giving a cover-flow look, and can advance automatically. Enabling static transformations
 * makes the view group ask getChildStaticTransformation for a matrix for each child it draws.
 * setAutoFlipInterval drives a CoverFlowTimer that calls moveNext. onDown stops that timer and
 * onUp restarts it with the same interval.
 */
package com.pelmeria.android.common.widget.coverflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;

import com.pelmeria.ifxshop.R;

public class CoverFlow extends CoverFlowGallery {
	private static final String LOG_TAG = "Coverflow";
	private static final boolean LOG_DEBUG = false;

	/**
	 * Graphics Camera used for transforming the matrix of ImageViews
	 */
	private static Camera mCamera;

	/**
	 * The maximum angle the Child ImageView will be rotated by
	 */
	private float mMaxRotationAngle;

	/**
	 * The maximum zoom on the centre Child
	 */
	private float mScaleFactor;

	private static final float MAX_ROTATION_ANGLE_DEFAULT = 15f;
	private static final float SCALE_FACTOR_DEFAULT = 400;

	private CoverFlowTimer _timer;

	public CoverFlow(Context context) {
		this(context, null);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCamera = new Camera();
		this.setStaticTransformationsEnabled(true);

		// Get styled attributes
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CoverFlow, defStyle, 0);

		mMaxRotationAngle = a.getFloat(
				R.styleable.CoverFlow_maxRotationAngle,
				MAX_ROTATION_ANGLE_DEFAULT);
		mScaleFactor = a.getFloat(R.styleable.CoverFlow_scaleFactor,
				SCALE_FACTOR_DEFAULT);
		setAnimationDuration(a.getInt(
				R.styleable.CoverFlow_android_animationDuration, -1));
		a.recycle();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see #setStaticTransformationsEnabled(boolean)
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int galleryCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int imageCenter = child.getLeft() + child.getWidth() / 2;
		int halfWidth = child.getWidth();

		// distance of the child from the centre, measured in child widths
		float rate = Math.abs((float) (galleryCenter - imageCenter) / halfWidth);

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// Push the off-centre children into the background
		mCamera.save();
		final Matrix matrix = t.getMatrix();
		float rotationAngle = 0;

		// Depth grows linearly with distance: a child one width from the centre is pushed back by
		// mScaleFactor, 400 by default, and a centred child not at all.
		float zoomAmount = rate * mScaleFactor;

		mCamera.translate(0.0f, 0.0f, zoomAmount);

		// The angle follows the signed offset; with the default 15, a child half a width left of
		// centre gets 7.5 degrees and one two widths away is clamped to 15.
		rotationAngle = ((float) (galleryCenter - imageCenter) / halfWidth)
				* mMaxRotationAngle;

		// make sure the angle is within the bounds
		if (Math.abs(rotationAngle) > mMaxRotationAngle) {
			rotationAngle = rotationAngle < 0 ? -mMaxRotationAngle
					: mMaxRotationAngle;
		}

		mCamera.rotateY(rotationAngle);

		mCamera.getMatrix(matrix);

		// Translating by half the child's size before and after the camera matrix makes the
		// rotation and depth act about the child's centre rather than its top-left corner.
		matrix.preTranslate(-(halfWidth / 2), -(child.getHeight() / 2));
		matrix.postTranslate((halfWidth / 2), (child.getHeight() / 2));

		// Undoes this child's translate and rotate so the next child starts from an untransformed
		// camera.
		mCamera.restore();

		return true;
	}
	
	/**
	 * The timer is created once; later calls replace the interval, and an interval of zero or less
	 * stops automatic advancing.
	 */
	public void setAutoFlipInterval(int interval) {
		if (_timer == null) {
			_timer = new CoverFlowTimer(this);
		}
		_timer.startTimer(interval);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		if (_timer != null) {
			_timer.stopTimer();
		}
		return super.onDown(e);
	}
	
	@Override
	void onUp() {
		super.onUp();
		if (_timer != null) {
			_timer.startTimer();
		}
	}
}
