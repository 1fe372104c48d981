package com.pelmeria.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/** Vertical layout of views with accordion behavior.  Titles and contents are taken
 * from an AccordionAdapter and added in alternating pairs (title, content); clicking
 * a title activates its section.
 */
public class AccordionListView extends LinearLayout implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;
	
	/**
	 * Starts at 0, so the first section is open after the first load; setAdapter keeps it unless
	 * the new adapter has too few items, in which case it returns to 0.
	 */
	private int _activePosition;
	private AccordionAdapter _adapter;
	private AccordionSectionChangedListener _sectionChangedListener;
	
	// Public section
	public AccordionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public AccordionListView(Context context) {
		super(context);
		
		init();
	}

	// Initialization and base
	protected void init() {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	// Public section for APIs 
	public void setAdapter(AccordionAdapter adapter) {
		// A null adapter fails in reloadView, which calls getCount at once.
		_adapter = adapter;
		reloadView();
	}
	
	public AccordionAdapter getAdapter() {
		return _adapter;
	}
	
	public int getActiveSection() { return _activePosition; }
	public void setActiveSection(int position, boolean animated) {
		activateSection(position, animated);
	}
	
	public AccordionSectionChangedListener getSectionChangedListener() {
		return _sectionChangedListener;
	}
	public void setSectionChangedListener(AccordionSectionChangedListener sectionChangedListener) {
		_sectionChangedListener = sectionChangedListener;
	}

	/**
	 * Children are always laid out as title at index 2*position and content at 2*position+1;
	 * getTitleView and getContentView rely on that order, so no other children may be added.
	 */
	protected void reloadView() {
		removeAllViews();
		
		// Cycle through each position and add its title and content view; only the active section's content is visible
		int count = _adapter.getCount();
		if (_activePosition >= count)
			_activePosition = 0;
		for (int position = 0; position < count; position++) {
			View titleView = _adapter.getTitleView(position);
			titleView.setTag(position);
			titleView.setOnClickListener(this);
			titleView.setSelected(position == _activePosition);
			addView(titleView);
			
			View contentView = _adapter.getContentView(position);
			// Zero height with weight 1 lets the single visible content view take all space the
			// titles leave over.
			contentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
			contentView.setVisibility(position == _activePosition ? View.VISIBLE : View.GONE);
			addView(contentView);
		}
		
	}
	
	// Click listener
	@Override
	public void onClick(View v) {
		// The tag is the position set in reloadView; views clicked before any reload would have no
		// tag.
		Integer position = (Integer)v.getTag();
		activateSection(position, true);
	}
	
	/**
	 * Moves selection and visibility from the old section to the new one, then stores the position
	 * and notifies the listener; selecting the active section does nothing and sends no
	 * notification.
	 */
	protected void activateSection(int position, boolean animated) {
		if (position == _activePosition)
			return;

		// Grab early everything we need: the long duration, content views current and new, 
		// title views current and new, and create animations if needed
		long duration = 300;
		Animation animationGrow = null;
		Animation animationShrink = null;
		View oldContentView = getContentView(_activePosition);
		View newContentView = getContentView(position);
		View oldTitleView = getTitleView(_activePosition);
		View newTitleView = getTitleView(position);

		// Animation stuff
		if (animated) {

			// Moving down: titles old+1..new slide from where they sat, below the open old
			// content, back to their new place. Example: titles 60 high, old title top 0, new
			// title top 500, position 2 steps on gives dy = 500 - 0 - 2*60 = 380.
			if (position > _activePosition) {

				// Animate all the views between active and current by translation them down content length
				float dy = newTitleView.getTop() - oldTitleView.getTop() - (position - _activePosition) * oldTitleView.getHeight();
				Animation titleAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.ABSOLUTE, dy, 
						TranslateAnimation.ABSOLUTE, 0);
				titleAnimation.setDuration(duration);
				// One shared animation object serves every title that moves, so they all move in
				// step.
				for (int i = _activePosition + 1; i <= position; i++) {
					View titleView = getTitleView(i);
					titleView.setAnimation(titleAnimation);
				}
				titleAnimation.start();

				// Animate the current hiding and current appearing
				animationGrow = new ScaleAnimation(
						1, 1, 
						0, 1, 
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 1);
				animationGrow.setDuration(duration);
				animationShrink = new ScaleAnimation(
						1, 1, 
						1, 0, 
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 0);
				animationShrink.setDuration(duration);

			} else {

				// Animate all the views between active and current by translating them up content length
				int top;
				// Below the last section there is no next title, so the view's own height marks
				// the end of the old content.
				if (_activePosition < _adapter.getCount() - 1) {
					View nextView = getTitleView(_activePosition + 1);
					top = nextView.getTop();
				} else {
					top = getHeight();
				}
				// Moving up: the gap between the new title's bottom and the title after the old
				// section, less the titles in between, is the new content's height; titles start
				// that far up and slide down.
				float dy = - (top - newTitleView.getBottom() - (_activePosition - position) * oldTitleView.getHeight());
				Animation titleAnimation = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.RELATIVE_TO_SELF, 0, 
						TranslateAnimation.ABSOLUTE, dy, 
						TranslateAnimation.ABSOLUTE, 0);
				titleAnimation.setDuration(duration);
				for (int i = position + 1; i <= _activePosition; i++) {
					View titleView = getTitleView(i);
					titleView.setAnimation(titleAnimation);
				}
				titleAnimation.start();

				// Animate the current hiding and current appearing
				animationGrow = new ScaleAnimation(
						1, 1, 
						0, 1, 
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 0);
				animationGrow.setDuration(duration);
				animationShrink = new ScaleAnimation(
						1, 1, 
						1, 0, 
						Animation.RELATIVE_TO_SELF, 0.5f, 
						Animation.RELATIVE_TO_SELF, 1);
				animationShrink.setDuration(duration);
				
			}


		}


		// Buttons have to change
		oldTitleView.setSelected(false);
		newTitleView.setSelected(true);

		// Content views follow 
		// hide the previously active content and show the new one
		if (animated) 
			oldContentView.startAnimation(animationShrink);
		// Visibility changes right after the shrink starts; the running animation still draws the
		// old view while the layout already counts it gone.
		oldContentView.setVisibility(View.GONE);
		newContentView.setVisibility(View.VISIBLE);
		if (animated) 
			newContentView.startAnimation(animationGrow);
		
		
		// All done, commit
		_activePosition = position;
		
		// The listener always sees the new position, since _activePosition is committed first.
		if (_sectionChangedListener != null) {
			_sectionChangedListener.onAccordionSectionChanged(_activePosition);
		}
	}

	protected View getTitleView(int position) {
		// Relies on the title/content pair layout built by reloadView.
		return getChildAt(position * 2);
	}
	
	protected View getContentView(int position) {
		return getChildAt(position * 2 + 1);
	}
	
	public interface AccordionSectionChangedListener {
		void onAccordionSectionChanged(int position);
	}
	
}
