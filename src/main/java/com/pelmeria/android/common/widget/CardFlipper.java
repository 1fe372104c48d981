/*
 * Shows one child of the frame at a time and flips between neighbouring children using four
 * animator sets, two for moving forward and two for moving back. showNext and showPrevious first
 * move the _activeChild index. They then either animate the outgoing and incoming children, or
 * switch visibility at once through showOnly. When an outgoing animation ends, the shared listener
 * calls showOnly with the current index, which hides every other child. Adding a child, or
 * finishing inflation, resets visibility to the first child but leaves _activeChild unchanged.
 */
package com.pelmeria.android.common.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelmeria.ifxshop.R;

@SuppressLint("NewApi")
public class CardFlipper extends FrameLayout {

	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;
	@SuppressWarnings("unused")
	private static final String LOG_TAG = CardFlipper.class.getName();
	
	/**
	 * Index of the child meant to be visible. The end listener reads it, so it must be updated
	 * before an animation starts.
	 */
	private int _activeChild;
	protected AnimatorSet _animationBackIn;
	protected AnimatorSet _animationBackOut;
	protected AnimatorSet _animationForwardIn;
	protected AnimatorSet _animationForwardOut;
	
	private Animator.AnimatorListener _hideWhenFinished = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {}
		@Override
		public void onAnimationRepeat(Animator animation) {}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			// Uses the index as it stands when the animation ends, so a step that has already
			// moved _activeChild again wins.
			showOnly(_activeChild);
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {}
		
	};
	
	// Public section
	public CardFlipper (Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAnimations();
	}
	
	public CardFlipper (Context context) {
		super(context);
		loadAnimations();
	}
	
	// Base overrides
	protected void loadAnimations() {
		Context context = getContext();
		_animationForwardIn = (AnimatorSet)AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_in);
		_animationForwardOut = (AnimatorSet)AnimatorInflater.loadAnimator(context, R.animator.card_flip_right_out);
		_animationBackIn = (AnimatorSet)AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_in);
		_animationBackOut = (AnimatorSet)AnimatorInflater.loadAnimator(context, R.animator.card_flip_left_out);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children have been added, so we'll show only the first child
		showOnly(0);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Each added child makes the first child the only visible one again.
		showOnly(0);
	}

	public void showNext() { this.showNext(true); } 
	public void showNext(boolean animated) {
		// Does nothing at the last child: with three children, index 2 stays where it is.
		if (_activeChild + 1 < getChildCount()) {
			int currentChild = _activeChild;
			_activeChild++;
			if (animated) {
				View currentView = getChildAt(currentChild);
				View nextView = getChildAt(currentChild + 1);
				// The incoming child is invisible after showOnly, so it has to be made visible
				// before its flip-in can be seen.
				nextView.setVisibility(View.VISIBLE);
				_animationForwardIn.setTarget(nextView);
				_animationForwardOut.setTarget(currentView);
				_animationForwardOut.addListener(_hideWhenFinished);
				_animationForwardIn.start();
				_animationForwardOut.start();
			} else {
				showOnly(_activeChild);
			}
		}
	}

	public void showPrevious() { this.showPrevious(true); } 
	public void showPrevious(boolean animated) {
		if (_activeChild > 0) {
			int currentChild = _activeChild;
			_activeChild--;
			if (animated) {
				View currentView = getChildAt(currentChild);
				View previousView = getChildAt(currentChild -1);
				previousView.setVisibility(View.VISIBLE);
				_animationBackIn.setTarget(previousView);
				_animationBackOut.setTarget(currentView);
				_animationBackOut.addListener(_hideWhenFinished);
				_animationBackIn.start();
				_animationBackOut.start();
			} else {
				showOnly(_activeChild);
			}
		}
	}
	
	/**
	 * Uses INVISIBLE rather than GONE, so hidden children are still measured and laid out by the
	 * frame.
	 */
	public void showOnly(int index) {
		for(int i = 0; i < getChildCount(); i++) {
			int visibility = index == i ? View.VISIBLE : View.INVISIBLE;
			getChildAt(i).setVisibility(visibility);
		}
	}
	
}
