/*
 * Navigation controller whose view is a ViewFlipper holding a stack of views, with the displayed
 * child as the current one. The inner flipper's push and pop methods add or remove children and
 * pick forward (push-left) or back (push-right) animations. onCreate loads these animations before
 * calling super, and onCreateView builds the flipper and registers it through setNavigationView.
 * The animation setters call reset on the fields, so loading them must come before any push or
 * pop.
 */
package com.pelmeria.android.common.navigation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.pelmeria.ifxshop.R;

public class DefaultNavigationController extends NavigationController {
	private static final int VIEW_ID = 1001;

	private class NavigationViewFlipper extends ViewFlipper implements NavigationView {
		public NavigationViewFlipper(Context context){
			super(context);
		}

		@Override
		public void pushView(View view, boolean animate) {
			super.addView(view);
			
			// With a single child and _animateFirstView false, the current animations are left as
			// they are; otherwise forward animations are set, or none when animate is false.
			if (_animateFirstView || (getChildCount() > 1)){
				setForwardAnimation(animate);
			}
			
			requestChildFocus(null, null);
			// Shows the newly appended last child, provided the previous last child was the one
			// displayed.
			showNext();
		}

		@Override
		public void popView(boolean animate) {
			// The current view is captured before showPrevious, so the view being left is removed,
			// not the new current one.
			final View currentView = getCurrentView();

			setBackAnimation(animate);
			showPrevious();
			removeView(currentView);
		}
		
		@Override
		public void popToFirstView(boolean animate){
			setBackAnimation(animate);
			setDisplayedChild(0);
			// Keeps only the root view: with 4 children, removeViews(1, 3) drops indices 1 to 3.
			removeViews(1, getChildCount() - 1);
		}
		
		@Override
		public void pushView(View view, int index, boolean animate) {
			// An index before the current last child counts as going back; any other index counts
			// as going forward.
			if (index < getChildCount() - 1){
				setBackAnimation(animate);
			} else {
				setForwardAnimation(animate);
			}
			
			// With children 0..3 and index 1, the insert makes five children; removeViews(2, 3)
			// then leaves the old child 0 and the new view.
			super.addView(view, index);
			setDisplayedChild(index);
			removeViews(index + 1, getChildCount() - index - 1);
		}

		@Override
		public void popToViewAt(int index, boolean animate) {
			setBackAnimation(animate);
			setDisplayedChild(index);
			removeViews(index + 1, getChildCount() - index - 1);
		}
		
		/**
		 * reset rewinds each shared animation so it starts from the beginning; with animate false
		 * the flipper gets null animations and switches without animating.
		 */
		private void setBackAnimation(boolean animate){
			setInAnimation(animate ? _animationBackIn : null);
			_animationBackIn.reset();
			setOutAnimation(animate ? _animationBackOut : null);
			_animationBackOut.reset();
		}
		
		private void setForwardAnimation(boolean animate){
			setInAnimation(animate ? _animationForwardIn : null);
			_animationForwardIn.reset();
			setOutAnimation(animate ? _animationForwardOut : null);
			_animationForwardOut.reset();
		}

		@Override
		protected void onDetachedFromWindow() {
			// an IllegalArgumentException thrown while detaching is ignored
			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				Log.e("IFXShop", "NavigationController.onDetachedFromWindow: ignoring exception: " + e.getMessage());
				stopFlipping();
			}
		}
	}
	
	protected Animation _animationForwardIn;
	protected Animation _animationForwardOut;
	protected Animation _animationBackIn;
	protected Animation _animationBackOut;
	/**
	 * Decides whether the very first pushed view animates; it is also passed to the flipper's
	 * setAnimateFirstView.
	 */
	protected boolean _animateFirstView = false;
	
	public DefaultNavigationController(boolean animateFirstView){
		_animateFirstView = animateFirstView;
	}

	@Override
	public void onCreate() {
		// Loaded before the base onCreate runs, so the fields exist before anything else happens.
		loadAnimations();

		super.onCreate();
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater){
		final NavigationViewFlipper viewFlipper = new NavigationViewFlipper(getContext());
		viewFlipper.setId( VIEW_ID );
		viewFlipper.setAnimateFirstView(_animateFirstView);
		// Leaves GONE children out of measurement, so hidden views in the stack do not size the
		// flipper.
		viewFlipper.setMeasureAllChildren(false);

		setNavigationView(viewFlipper);
		return viewFlipper;
	}

	protected void loadAnimations(){
		final Context context = getContext();
		
		_animationForwardIn	 = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
		_animationForwardOut = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
		_animationBackIn 	 = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
		_animationBackOut 	 = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
	}
}
