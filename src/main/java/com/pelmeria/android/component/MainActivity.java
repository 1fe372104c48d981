package com.pelmeria.android.component;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.AlertDialogBuilder;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.common.viewcontroller.ViewControllerTransition;
import com.pelmeria.android.component.openurl.OpenUrlHandler;
import com.pelmeria.android.component.push.PushNotificationHelper;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.space.SDCardStateChangedListener;
import com.pelmeria.ifxshop.R;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class MainActivity extends ActivityBase {

	private static final boolean LOG_DEBUG = false;

	private ViewController _viewController;
	private PushNotificationHelper _notificationHelper;
	private SDCardStateChangedListener _sdcardListener;

	private boolean _isInitialized;
	private Uri _actionUri;

	private Event _pendingEvent;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The window format is set before the base onCreate runs.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);

		//true if valid App start can continue otherwise App is closed
		App app = getApp();
		// On an early return _isInitialized stays false and no view controller exists. The
		// lifecycle callbacks below check isInitialized() before touching _viewController.
		if(!app.canStart(this))
		{
			return;
		}

		// Apply the current UI language before the view controllers are created
		app.updateUILanguage(getApplicationContext());	

		// Listen for SDCard state change events
		if (app.isUsingExternalStorage())
		{
			_sdcardListener = new SDCardStateChangedListener(this);
			_sdcardListener.register();
		}

		// Register the device for push notifications
		if (getApp().getConfigBool(R.bool.isPushEnabled))
		{
			// The helper is created at most once per activity instance and then reused.
			if (_notificationHelper == null)
				_notificationHelper = new PushNotificationHelper(this);
			_notificationHelper.registerDevice();
		}

		// Handle links the activity was started with
		_actionUri = getIntent().getData();
		
		// Set before the root view controller is built. isInitialized() only reports the start
		// check, not that the view exists.
		_isInitialized = true;

		// Crash reporting is only enabled when an app id is configured
		String strHockeyAppId = getString(R.string.hockeyAppId);
		// An empty hockeyAppId string turns crash reporting off. Crashes are uploaded without
		// asking the user.
		if (strHockeyAppId.length()>0)
			CrashManager.register(this, strHockeyAppId, new CrashManagerListener() {
				public boolean shouldAutoUploadCrashes() {
					return true;
				}
			});

		_viewController = getApp().getComponentFactory().createRootViewController();
		View view = _viewController.create(getApp(), this, this);
		this.setContentView(view);
	}

	@Override
	protected void onStart() {
		App app = getApp();
		// The start check runs again on every start. Its result decides whether the view
		// controller sees onAppear here and the later callbacks.
		if(!app.canStart(this))
		{
			_isInitialized = false;
		}
		else
		{
			_isInitialized = true;

			// Apply the current UI language
			app.updateUILanguage(getApplicationContext());
		}

		// The activity is about to become visible to the user.
		if(isInitialized())
		{
			// The view controller appears before the base onStart.
			_viewController.onAppear(ViewControllerTransition.ACTIVITY_START);
		}

		super.onStart();
	}

	//Resumed when started the first time at startup or
	//when returning from a activity
	@Override
	protected void onResume() {
		// The activity has become visible (it is now "resumed").
		super.onResume();

		// Ignore resume if activity is not initialized
		if (isInitialized())
		{
			// Open a URL transferred by calling Intent
			handleOpenUrl();
			// The URL runs before any pending result event. Android calls onActivityResult before
			// onResume, so an event stored there is handled in this same resume.
			handlePendingEvent(_viewController);
		}
	}    

	@Override
	protected void onPause() {
		// Another activity is taking focus (this activity is about to be "paused").
		super.onPause();
	}

	@Override
	protected void onStop() {
		App app = getApp();
		// The activity is no longer visible (it is now "stopped")
		if (isInitialized() && app.isStarted())
		{
			_viewController.onDisappear(ViewControllerTransition.ACTIVITY_STOP); 
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() 
	{
		if (isInitialized())
			_viewController.onDestroy();

		// Only registered when the app uses external storage, hence the null check.
		if (_sdcardListener != null)
			_sdcardListener.unregister();

		//Parent is last in destroy chain
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// A result carrying a serialized "resultEvent" extra is kept and handled in the next
		// onResume. It does not reach the base class. Any other result goes to the base class
		// unchanged.
		if (data != null && data.hasExtra("resultEvent")) 
		{
			Event event = (Event) data.getExtras().getSerializable("resultEvent");
			_pendingEvent = event;
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Menu may be updated each time it is opened.
		menu.clear();
		if (isInitialized())
			_viewController.onPrepareOptionsMenu(menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		_viewController.onOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}  

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// On configuration change apply the current UI language again
		getApp().updateUILanguage(getApplicationContext());	

		_viewController.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() 
	{
		// The close dialog shows when the view controller does not handle back, and always when
		// the activity is not initialized.
		boolean res = false;

		if (isInitialized())
			res = _viewController.onBackPressed();
		if(!res)
			showConfirmCloseDialog();
	}
	
	protected void showConfirmCloseDialog() 
	{
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		// Back key acts as the positive (close) button
		builder.setBackKeyAsButtonClick(-1);

		builder.setTitle(R.string.close);
		builder.setMessage(R.string.confirm_close_app);
		builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { MainActivity.this.finish(); }
		});
		builder.setNegativeButton (R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { }
		});
		builder.create().show();
	}

	protected boolean isInitialized()
	{
		return _isInitialized;
	}

	protected void handlePendingEvent(EventHandler eventHandler) 
	{
		// Cleared after handling, so each result event is delivered only once.
		if (_pendingEvent != null) {
			eventHandler.handleEvent(_pendingEvent);
			_pendingEvent = null;
		}
	}

	protected void handleOpenUrl()
	{
		// Only the URI from the starting intent is opened. It is cleared after use so a later
		// resume does not open it again.
		if (_actionUri != null)
		{
			OpenUrlHandler openUrlHandler = getApp().getComponentFactory().createOpenUrlHandler(
					this, getEventHandler());
			openUrlHandler.handleUrl(_actionUri);
			//reset URI
			_actionUri = null;

		}
	}

	protected EventHandler getEventHandler()
	{
		return _viewController;
	}

	/**
	 * Logs activity manager, Java heap and native heap figures under the "IFXShop" tag. It changes
	 * no state.
	 */
	protected void checkMemory() {
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

		activityManager.getMemoryInfo(info);

		Log.i("IFXShop", "ActivityManager memory info:");
		Log.i("IFXShop", "  Available memory           : "+info.availMem);
		Log.i("IFXShop", "  Threshold                  : "+info.threshold);
		Log.i("IFXShop", "  Low memory                 : "+info.lowMemory);

		Log.i("IFXShop", "Java runtime memory usage:");
		Runtime rt = Runtime.getRuntime();
		Log.i("IFXShop", "  Max memory                 : "+rt.maxMemory());
		Log.i("IFXShop", "  Free memory                : "+rt.freeMemory());
		Log.i("IFXShop", "  Total memory               : "+rt.totalMemory());
		Log.i("IFXShop", "  Used memory (total-free)   : "+ (rt.totalMemory() - rt.freeMemory()));

		Log.i("IFXShop", "Native memory info:");
		Log.i("IFXShop", "  Native heap size           : " +Debug.getNativeHeapSize());
		Log.i("IFXShop", "  Native heap allocated size : " +Debug.getNativeHeapAllocatedSize());
		Log.i("IFXShop", "  Native heap free size      : " +Debug.getNativeHeapFreeSize());
	}
}
