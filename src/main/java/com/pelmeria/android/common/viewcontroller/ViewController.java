/*
 * Base for screens that put their own view into a shared layout made of a content frame and a
 * bottom-bar frame. create() stores the app, activity and context, calls onCreate, inflates that
 * layout, fills the content frame from an existing view or from onCreateView, and adds the
 * onCreateBottomBar view if there is one. Appear, disappear, configuration and destroy calls
 * update the controller's flags and are relayed to weakly held lifecycle listeners, while menu and
 * event callbacks go to optional delegates. Callers set the navigation controller and intent
 * before create.
 */
package com.pelmeria.android.common.viewcontroller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.LifecycleListener;
import com.pelmeria.android.common.dialog.FullscreenViewControllerDialog;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.ifxshop.R;

import java.util.WeakHashMap;

public abstract class ViewController implements LifecycleListener, EventHandler
{
    private static final boolean LOG_DEBUG = false;

    private ActivityBase _activity;
    private Context _context;
    private Intent _intent;
    private NavigationController _navController;
    private OptionsMenuController _optionsMenuController;
    private EventHandler _eventHandler;

    private View _view;
    private View _bottomBar;

    private ViewGroup _contentFrame;
    private ViewGroup _bottomBarFrame;

    private boolean _appeared;
    private boolean _destroyed;

    private String _title;

    /**
     * Keys are held weakly, so a listener referenced nowhere else can be collected and stop
     * receiving calls; the values are unused.
     */
    private WeakHashMap<LifecycleListener, Object> _lifecycleListeners = new WeakHashMap<LifecycleListener, Object>();
	private App _app;

    public View create(App app, ActivityBase activity, Context context)
    {
        setActivity(activity);
        setApp(app);
        setContext(context);
        // Reset on each create, so a controller destroyed earlier reports as live again once
        // rebuilt.
        _destroyed = false;

        // onCreate runs before any view work, so subclasses can read the intent and other inputs
        // that onCreateView needs.
        onCreate();

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated without a parent, so its layout params are set by hand below.
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.view_controller, null);
        _contentFrame = (ViewGroup) layout.findViewById(R.id.content_frame);
        _bottomBarFrame = (ViewGroup) layout.findViewById(R.id.bottom_bar_frame);

        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A view that is already set is reused instead of calling onCreateView; onDestroy clears
        // it, so a later create builds a fresh one.
        View view = getView();
        if (view == null)
        {
        	view = onCreateView(layoutInflater);
        	if(view == null){
        		throw new RuntimeException("onCreateView() returned null in class "+getClass().getName());
        	}
        }

        setContentView(view);

        View toolBarView = onCreateBottomBar(layoutInflater);
        if (toolBarView != null)
        {
            setBottomBar(toolBarView);
        }

        return layout;
    }

    protected void setContentView(View view)
    {
        setView(view);

        // Before create has inflated the frame, only the view reference is stored.
        if (_contentFrame != null)
        {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Earlier content is removed first, so the frame holds exactly one content view.
            _contentFrame.removeAllViews();
            _contentFrame.addView(view, layoutParams);
        }
    }

    public void onCreate()
    {
    }

    public final ActivityBase getActivity()
    {
        return _activity;
    }

    public final void setActivity(ActivityBase activity)
    {
        this._activity = activity;
    }

    public final App getApp()
    {
		return _app;
	}

	public final void setApp(App app)
	{
		_app = app;
	}

    public final Context getContext()
    {
        return _context;
    }

    public final void setContext(Context context)
    {
        _context = context;
    }

    protected boolean isDestroyed()
    {
        return _destroyed;
    }

    protected boolean isAppeared()
    {
        return _appeared;
    }

    public final Intent getIntent()
    {
        return _intent;
    }

    public final void setIntent(Intent intent)
    {
        this._intent = intent;
    }

    public final NavigationController getNavigationController()
    {
        return _navController;
    }

    public final void setNavigationController(NavigationController navController)
    {
        this._navController = navController;
    }

    /**
     * Returns null when no navigation controller is set.
     */
    public Toolbar getNavigationBar()
    {
        Toolbar toolBar = null;

        NavigationController navigationController = getNavigationController();
        if (navigationController != null)
        {
            toolBar = navigationController.getNavigationBar();
        }

        return toolBar;
    }

    public View onCreateBottomBar(LayoutInflater layoutInflater)
    {
        return null;
    }

    public final View getBottomBar()
    {
        return _bottomBar;
    }

    public final void setBottomBar(View bottomBar)
    {
        _bottomBar = bottomBar;

        if (_bottomBarFrame != null)
        {
            _bottomBarFrame.removeAllViews();

            if (bottomBar != null)
            {
                // The height comes from the actionbar_height dimension in float pixels and is
                // truncated to int; this needs getActivity to be set.
                int bootomBarHeight = (int) getActivity().getResources().getDimension(R.dimen.actionbar_height);
                bottomBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bootomBarHeight));
                _bottomBarFrame.addView(bottomBar);
            }
        }
    }

    public String getTitle()
    {
        return _title;
    }

    public void setTitle(String title)
    {
        _title = title;

        // The toolbar is updated only when a navigation bar exists; otherwise the title is only
        // stored for getTitle.
        Toolbar toolBar = getNavigationBar();
        if (toolBar != null)
        {
            toolBar.setTitle(title);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater)
    {
        return null;
    }

    public final View getView()
    {
        return _view;
    }

    public final void setView(View view)
    {
        this._view = view;
    }

    /**
     * The transition kind is ignored here; overrides that react to it must call super to keep
     * _appeared and the listeners updated.
     */
    public void onAppear(ViewControllerTransition transition)
    {
        onAppear();
    }

    @Override
    public void onAppear()
    {
        _appeared = true;

        for (LifecycleListener listener : _lifecycleListeners.keySet())
        {
            listener.onAppear();
        }
    }

    public void onDisappear(ViewControllerTransition transition)
    {
        onDisappear();
    }

    @Override
    public void onDisappear()
    {
        _appeared = false;

        for (LifecycleListener listener : _lifecycleListeners.keySet())
        {
            listener.onDisappear();
        }
    }

    @Override
    public void onDestroy()
    {
        _destroyed = true;

        for (LifecycleListener listener : _lifecycleListeners.keySet())
        {
            listener.onDestroy();
        }

        // The view and bottom bar are dropped so a later create rebuilds them; the frames are
        // kept.
        _view = null;
        _bottomBar = null;
    }

    public boolean onBackPressed()
    {
        return false;
    }

    public OptionsMenuController getOptionsMenuController()
    {
        return _optionsMenuController;
    }

    public void setOptionsMenuController(OptionsMenuController optionsMenuController)
    {
        this._optionsMenuController = optionsMenuController;
    }

    public void invalidateOptionsMenu()
    {
        // Requires a navigation controller to have been set.
        getNavigationController().invalidateOptionsMenu();
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // With no delegate the menu is still shown (true), but no item is handled (false below).
        boolean response = true;

        if (_optionsMenuController != null)
        {
            response = _optionsMenuController.onPrepareOptionsMenu(menu);
        }

        return response;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean response = false;

        if (_optionsMenuController != null)
        {
            response = _optionsMenuController.onOptionsItemSelected(item);
        }

        return response;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        for (LifecycleListener listener : _lifecycleListeners.keySet())
        {
            listener.onConfigurationChanged(newConfig);
        }
    }

    public void addOnAppearanceListener(LifecycleListener listener)
    {
        // Repeat registrations are ignored, so each listener gets one call per event.
        if (!_lifecycleListeners.containsKey(listener))
        {
            _lifecycleListeners.put(listener, null);
        }
    }

    public void removeOnAppearanceListener(LifecycleListener listener)
    {
        _lifecycleListeners.remove(listener);
    }

    @Override
    public boolean handleEvent(Event event)
    {
        // Events count as unhandled when no handler is set.
        boolean handled = false;

        if (_eventHandler != null)
        {
            handled = _eventHandler.handleEvent(event);
        }

        return handled;
    }

    public void setEventHandler(EventHandler eventHandler)
    {
        _eventHandler = eventHandler;
    }

    public void showFullscreen(ViewController viewController)
    {
        Dialog dialog = FullscreenViewControllerDialog.build(getActivity(), this, viewController);
        dialog.show();
    }
}
