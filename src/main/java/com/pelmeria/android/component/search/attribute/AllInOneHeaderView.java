/*
 * Manages one search header that shows one of four views (compact filters, expanded filters, an
 * attribute editor, or the attribute list) and switches between them with animations that depend
 * on the direction of the change. The four views are built once in the constructor and kept in an
 * array indexed by the state constants, so setState finds the view to show and the view to hide
 * from the new and old state. Each real state change also ends any editing session, commits the
 * tracker's pending event and restyles the action bar title and background. editAttribute builds
 * an editor view for the attribute's type, enters the edit state and then starts a session that
 * forwards selection changes to the search model with tracking data.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.pelmeria.android.App;
import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.widget.TouchEventRelativeLayout;
import com.pelmeria.android.component.search.attribute.model.Attribute;
import com.pelmeria.android.component.search.attribute.model.AttributeSearchModel;
import com.pelmeria.android.component.search.attribute.model.AttributeSelectionChangedListener;
import com.pelmeria.android.component.search.attribute.model.AttributeTrackingInformation;
import com.pelmeria.android.component.search.attribute.model.NumericAttribute;
import com.pelmeria.android.component.search.attribute.model.ValuesAttribute;
import com.pelmeria.android.component.search.attribute.util.ActionBarTitleResultsUpdater;
import com.pelmeria.android.component.search.attribute.util.EditViewLayout;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.TrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

/**
 * Header that switches between a compact filter view, an expanded filter view,
 * an attribute editor and the attribute list.
 */
@SuppressWarnings("ResourceType")
public class AllInOneHeaderView implements LifecycleListener {
    private static boolean LOG_DEBUG = false;

    /**
     * State values double as indexes into _views, so they must stay 0 to 3 and match the array
     * size set in the constructor.
     */
    public static final int STATE_FILTERS_COMPACT = 0;
    public static final int STATE_FILTERS_EXPANDED = 1;
    public static final int STATE_EDIT_ATTRIBUTE = 2;
    public static final int STATE_ATTRIBUTE_LIST = 3;


    private Context _context;
    private ViewController _viewController;
    private AttributeSearchModel _attributeSearchModel;
    private ActionBarTitleResultsUpdater _actionBarTitleResultsUpdater;

    private View _attributeListView;
    private CompactAttributeHeaderView _attributeHeaderViewCompact;
    private ExpandedAttributeHeaderView _attributeHeaderViewExpanded;
    private View _editAttributeView;
    private ViewGroup _editViewContainer;

    /**
     * Set only by editAttribute; the next real state change ends it and clears it.
     */
    private AttributeEditingSession _editingSession;

    private Animation _pushLeftInAnimation;
    private Animation _pushLeftOutAnimation;
    private Animation _pushRightInAnimation;
    private Animation _pushRightOutAnimation;
    private Animation _pushDownInAnimation;
    private Animation _pushUpOutAnimation;
    private Animation _fadeInAnimation;
    private Animation _fadeOutAnimation;

    /**
     * Starts at the field default 0, which equals STATE_FILTERS_COMPACT, so setState treats a
     * first request for the compact state as no change.
     */
    private int _state;
    /**
     * Holds -1 only until the first setState call, and after that the state before the latest
     * call.
     */
    private int _previousState = -1;
    private View[] _views;

    /**
     * Title of the view controller captured at construction and restored whenever either filter
     * state is shown.
     */
    private String _orgTitle;

    public AllInOneHeaderView(Context context, ViewController viewController, EventHandler eventHandler, AttributeSearchModel attributeSearchModel, TouchEventRelativeLayout parent) {
        _context = context;
        _viewController = viewController;
        _attributeSearchModel = attributeSearchModel;
        _actionBarTitleResultsUpdater = new ActionBarTitleResultsUpdater(viewController, attributeSearchModel);
        // Registers for onAppear and onDisappear so the action bar is restyled when the screen
        // becomes visible and reset to the default background when it leaves.
        _viewController.addOnAppearanceListener(this);

        ViewGroup headerView = (ViewGroup) parent.findViewById(R.id.header);

        _views = new View[4];

        // Every view starts GONE, and setState makes one of them visible.
        _attributeHeaderViewCompact = new CompactAttributeHeaderView(context, eventHandler, attributeSearchModel);
        _attributeHeaderViewCompact.setVisibility(View.GONE);
        headerView.addView(_attributeHeaderViewCompact);
        _views[STATE_FILTERS_COMPACT] = _attributeHeaderViewCompact;

        _attributeHeaderViewExpanded = new ExpandedAttributeHeaderView(context, eventHandler, attributeSearchModel);
        _attributeHeaderViewExpanded.setVisibility(View.GONE);
        headerView.addView(_attributeHeaderViewExpanded);
        _views[STATE_FILTERS_EXPANDED] = _attributeHeaderViewExpanded;

        _editViewContainer = new EditViewLayout(context);
        _editViewContainer.setBackgroundColor(ThemeUtil.resolveAttributeColor(context, R.attr.attributeMainBackgroundColor));
        _editViewContainer.setVisibility(View.GONE);
        headerView.addView(_editViewContainer);
        _views[STATE_EDIT_ATTRIBUTE] = _editViewContainer;

        // Unlike the other three views, the list goes into the root parent rather than the header,
        // with MATCH_PARENT both ways so it covers the whole layout.
        _attributeListView = new AttributeListView(context, attributeSearchModel, eventHandler);
        _attributeListView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        parent.addView(_attributeListView, lp);
        _views[STATE_ATTRIBUTE_LIST] = _attributeListView;

        _orgTitle = _viewController.getTitle();

        // Animations are loaded once here and reused for every transition.
        _fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        _fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        _pushLeftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
        _pushLeftInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
        _pushRightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
        _pushRightInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        _pushDownInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_down_in);
        _pushUpOutAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);

        headerView.setBackgroundResource(ThemeUtil.resolveAttributeResourceId(context, R.attr.attributeHeaderBackground));
    }

    private void setState(int state) {
        View viewToHide = null;

        boolean changed = _state != state;
        // The previous state is recorded even when nothing changes, so after a repeated request
        // getPreviousState returns the current state.
        _previousState = _state;
        _state = state;

        if (changed) {
            // Any real change of state ends the editing session, detaching its listener from the
            // attribute, so selection changes stop reaching the model once the editor is left.
            if (_editingSession != null) {
                _editingSession.end();
                _editingSession = null;
            }

            // Commits the tracker's pending event on each real state change, before the new view
            // is shown.
            App.getInstance().getTracker().commitPendingEvent();

            View viewToShow = _views[state];
            if (_previousState != -1) {
                viewToHide = _views[_previousState];
            }

            Animation animationIn = null;
            Animation animationOut = null;
            boolean hideLater = false;
            // Transition table: list to edit slides both views left; edit back to list slides them
            // right; entering the list from any other state pushes it down with no out animation
            // for the old view; leaving the list for compact or expanded pushes the list up with
            // no in animation; every other pair, such as compact to expanded, cross-fades.
            if (_previousState == STATE_ATTRIBUTE_LIST && _state == STATE_EDIT_ATTRIBUTE) {
                animationIn = _pushLeftInAnimation;
                animationOut = _pushLeftOutAnimation;
            }
            else if (_previousState == STATE_EDIT_ATTRIBUTE && _state == STATE_ATTRIBUTE_LIST) {
                animationIn = _pushRightInAnimation;
                animationOut = _pushRightOutAnimation;
                // The editor is hidden only after the navigation animation duration instead of at
                // once.
                hideLater = true;
            }
            // Any state to attribute list scenario.
            else if (_state == STATE_ATTRIBUTE_LIST) {
                animationIn = _pushDownInAnimation;
                animationOut = null;
                // With no out animation the old view would vanish at once under the incoming list;
                // the delayed hide keeps it in place until the list has arrived.
                hideLater = true;
            }
            // Any state to filters controls scenario.
            else if (_previousState == STATE_ATTRIBUTE_LIST && _state != STATE_EDIT_ATTRIBUTE) {
                animationIn = null;
                animationOut = _pushUpOutAnimation;
            }
            else {
                animationIn = _fadeInAnimation;
                animationOut = _fadeOutAnimation;
            }

            if (viewToShow != null) {
                showView(viewToShow, animationIn);
            }
            if (viewToHide != null) {
                hideView(viewToHide, animationOut, hideLater);
            }

            // The action bar follows the new state; the edit branch reads its title from the
            // container's tag.
            updateActionBar();
        }
    }

    public int getState() {
        return _state;
    }

    public int getPreviousState() {
        return _previousState;
    }

    /**
     * Requests the compact header; nothing happens when the header is already compact.
     */
    public void compact() {
        if (LOG_DEBUG) {
            Log.d("IFXShop", "AllInOneHeaderView.compact()");
        }
        setState(STATE_FILTERS_COMPACT);
    }

    public void expand() {
        if (LOG_DEBUG) {
            Log.d("IFXShop", "AllInOneHeaderView.expand()");
        }
        setState(STATE_FILTERS_EXPANDED);
    }

    public void showAttributeList() {
        if (LOG_DEBUG) {
            Log.d("IFXShop", "AllInOneHeaderView.showAttributeList()");
        }
        setState(STATE_ATTRIBUTE_LIST);
    }

    public boolean isCompact() {
        return _state == STATE_FILTERS_COMPACT;
    }

    public boolean isExpanded() {
        return _state == STATE_FILTERS_EXPANDED;
    }

    public boolean isEditing() {
        return _state == STATE_EDIT_ATTRIBUTE;
    }

    public void editAttribute(Attribute attribute) {
        // FRAGILE
        // XXX We hand off attributes to different views based on their type.  When we add
        // support for a new type of attribute we need to add logic here to make sure
        // we get back a view for that type.
        // END FRAGILE
        if (attribute instanceof ValuesAttribute) {
            ValuesAttribute valuesAttr = (ValuesAttribute) attribute;
            ValuesAttributeView attrView = new ValuesAttributeView(getContext(), _attributeSearchModel, valuesAttr, false);
            _editAttributeView = attrView.getView();
        }
        else if (attribute instanceof NumericAttribute) {
            NumericAttributeView attrView = new NumericAttributeView(getContext(), _attributeSearchModel, (NumericAttribute)attribute);
            _editAttributeView = attrView.getView();
        }
        else {
            throw new RuntimeException("Unsupported attribute: " + attribute);
        }
        // Only one editor lives in the container at a time, so the previous one is removed first.
        _editViewContainer.removeAllViews();
        _editViewContainer.addView(_editAttributeView);
        // The tag carries the title that updateActionBar shows while editing, so it must be set
        // before setState runs.
        _editViewContainer.setTag(attribute.getTitle());
        // setState runs before the session is created because a state change ends any existing
        // session; creating the session first would end it at once.
        setState(STATE_EDIT_ATTRIBUTE);
        _editingSession = new AttributeEditingSession(attribute);
        _editingSession.start();
    }

    /**
     * Delegates to the expanded header, which owns the search field used for focus and keyboard
     * handling.
     */
    public View getSearchView() {
        return _attributeHeaderViewExpanded.getSearchView();
    }

    public AttributeSearchModel getAttributeSearchModel() {
        return _attributeSearchModel;
    }

    @Override
    public void onAppear() {
        // Reapplies the title and action bar background for the current state whenever the
        // controller becomes visible.
        updateActionBar();
    }

    @Override
    public void onDisappear() {
        restoreDefaultActionBarBackground();
    }

    @Override
    public void onDestroy() {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {}

    /// Helpers
    ///

    private void setActionBarBackground(int drawableResId) {
        // Loads the drawable by resource id and installs it on the navigation bar.
        Drawable actionBarBackground = getContext().getResources().getDrawable(drawableResId);
        _viewController.getNavigationBar().setBackgroundDrawable(actionBarBackground);
    }

    private void restoreDefaultActionBarBackground() {
        Context context = getContext();
        // colorPrimary is resolved inside a wrapper themed with the action bar theme, so the value
        // comes from that theme rather than the base context's, and it is then loaded as a
        // drawable resource id.
        int actionBarThemeResId = ThemeUtil.resolveAttributeResourceId(_context, R.attr.actionBarTheme);
        Context actionBarContext = new ContextThemeWrapper(context, actionBarThemeResId);
        int colorPrimary = ThemeUtil.resolveAttributeResourceId(actionBarContext, R.attr.colorPrimary);
        setActionBarBackground(colorPrimary);
    }

    private void updateActionBar() {
        Context context = getContext();
        // Both filter states share one branch that stops the live results title and restores the
        // captured title and default background; edit and list use the attribute action bar
        // background, with edit handing its title to the results updater and list showing a fixed
        // string.
        switch (_state) {
        case STATE_FILTERS_COMPACT:
        case STATE_FILTERS_EXPANDED:
            _actionBarTitleResultsUpdater.stop();
            _viewController.setTitle(_orgTitle);
            // Each branch invalidates the options menu so the menu is rebuilt for the new state.
            _viewController.invalidateOptionsMenu();
            restoreDefaultActionBarBackground();
            break;
        case STATE_EDIT_ATTRIBUTE:
            // getTag() is non-null here because editAttribute sets the tag before entering this
            // state.
            String title = _editViewContainer.getTag().toString();
            _actionBarTitleResultsUpdater.start(title);
            _viewController.invalidateOptionsMenu();
            setActionBarBackground(ThemeUtil.resolveAttributeResourceId(context, R.attr.attributeActionbarBackground));
            break;
        case STATE_ATTRIBUTE_LIST:
            _actionBarTitleResultsUpdater.stop();
            _viewController.setTitle(getContext().getString(R.string.attribute_selection));
            _viewController.invalidateOptionsMenu();
            setActionBarBackground(ThemeUtil.resolveAttributeResourceId(context, R.attr.attributeActionbarBackground));
            break;
        }
    }

    private void showView(View view, Animation animation) {
        if (animation != null) {
            // The animation starts before the view is made visible; with null the view simply
            // appears.
            view.startAnimation(animation);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(final View view, Animation animation, boolean delayed) {
        if (animation != null) {
            view.startAnimation(animation);
        }

        // Hide only after the navigation animation has run.
        if (delayed) {
            // The delay equals the navigation animation duration resource, so the view goes GONE
            // only once the slide or push has finished; the runnable keeps a reference to the view
            // until then.
            int delayMillis = _context.getResources().getInteger(R.integer.navigationAnimationDuration);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, delayMillis);
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    private Context getContext() {
        return _context;
    }

    // AttributeEditingSession
    ////
    private class AttributeEditingSession implements AttributeSelectionChangedListener {
        private Attribute _attribute;
        private TrackAction _trackAction;

        /**
         * Chooses the tracking action once, from the attribute's state when editing starts: an
         * already active attribute is tracked as ChangeFilter and an inactive one as AddFilter,
         * and that action stays for every change in the session, even after the first change
         * activates the attribute.
         */
        public AttributeEditingSession(Attribute attribute) {
            _attribute = attribute;
            _trackAction = attribute.isActive() ? DefaultTrackAction.ChangeFilter : DefaultTrackAction.AddFilter;
        }

        public void start() {
            // Replaces whatever selection listener the attribute had; end() sets it back to null.
            _attribute.setSelectionChangedListener(this);
        }

        @Override
        public void onSelectionChanged(Attribute attribute, int changeType) {
            // Every selection change is pushed into the search model together with tracking data
            // built from the model's current context and category.
            TrackContext trackContext = _attributeSearchModel.getTrackContext();
            TrackCategory trackCategory = _attributeSearchModel.getTrackCategory();
            AttributeTrackingInformation trackingInfo = new AttributeTrackingInformation(trackCategory, trackContext, _trackAction, attribute, false);
            _attributeSearchModel.update(attribute, trackingInfo);
        }

        public void end() {
            _attribute.setSelectionChangedListener(null);
        }
    }
}
