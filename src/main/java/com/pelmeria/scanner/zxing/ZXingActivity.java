/*
 * Runs continuous camera barcode decoding. Each decoded code is beeped, tracked and passed to a
 * handler chain from the component factory. The chain receives this activity as its
 * BarcodeHandlerDelegate, through which it pauses and resumes decoding, and as its EventHandler,
 * through which it reports events. Catalog search results from the search engine fill a list in a
 * results panel that starts out hidden. Tapping an item either returns its id as the activity
 * result and finishes (tablet) or opens the results screen (phone). Serializable events are
 * returned to the caller under "resultEvent". onResume resumes the camera, and onPause stops
 * searching, saves the query and pauses the camera.
 */
package com.pelmeria.scanner.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.zxing.ResultPoint;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.component.scanner.Barcode;
import com.pelmeria.android.component.scanner.BarcodeHandlerChain;
import com.pelmeria.android.component.scanner.BarcodeHandlerDelegate;
import com.pelmeria.android.component.scanner.BeepManager;
import com.pelmeria.android.component.scanner.SearchResultHandler;
import com.pelmeria.android.component.search.CatalogSearchEngine;
import com.pelmeria.android.component.search.CatalogSearchResult;
import com.pelmeria.android.component.search.CatalogSearchResultsAdapter;
import com.pelmeria.android.component.search.SearchEngine;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.handler.EventHandler;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IntentUtil;
import com.pelmeria.scanner.zxing.result.ZXingResultsActivity;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.io.Serializable;
import java.util.List;

/**
 * Barcode Scanner implemented with ZXing.
 */
public class ZXingActivity extends ActivityBase
          implements CompoundBarcodeView.TorchListener,
          SearchEngine.SearchEngineResultListener<CatalogSearchResult>,
          AdapterView.OnItemClickListener, BarcodeHandlerDelegate, EventHandler {

  private static final boolean LOG_DEBUG = false;

  /**
   * Milliseconds that decoding stays stopped after the chain has handled a barcode.
   */
  private static final int SCAN_DELAY = 1500;

  /**
   * These extra keys are read back by ZXingScanHelper from the returned result intent.
   */
  public static final String DEPARTMENT_ID = "departmentId";
  public static final String ARTICLE_ID = "articleId";
  public static final String EXTRA_TRACK_CONTEXT = "trackContext";

  private CompoundBarcodeView _barcodeScannerView;
  private ImageButton _switchFlashlightButton;
  /**
   * Torch state is tracked locally and flipped in switchFlashlight, not set from the torch
   * callbacks.
   */
  private boolean _isFlashEnabled;

  private SearchResultHandler _searchResultHandler;
  protected SearchEngine<CatalogSearchResult> _searchEngine;
  protected String _savedQuery;
  private BeepManager _beepManager;

  // search results views
  private View _resultView;
  protected ListView _listView;
  protected CatalogSearchResultsAdapter _adapter;

  private TrackContext _trackContext;

  private BarcodeHandlerChain _handlerChain;

  protected Handler _handler;

  /**
   * This same callback instance is passed to decodeContinuous in onCreate, in resumeScanning and
   * in the delayed restart below.
   */
  private BarcodeCallback _callback = new BarcodeCallback() {
    @Override
    public void barcodeResult( BarcodeResult result ) {
      Barcode barcode = ZXingBarcodeFactory.build(result.getText(), result.getBarcodeFormat());
      _beepManager.beep();
      getApp().getTracker().trackScanEvent(barcode.getValue());
      // If the chain returns false, decoding is left running and the next result is processed at
      // once.
      if (_handlerChain.handleBarcode(barcode, ZXingActivity.this)) {
        // discard further results while the barcode is handled, then resume
        // continuous decoding after a delay
        _barcodeScannerView.getBarcodeView().stopDecoding();
        _barcodeScannerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            _barcodeScannerView.getBarcodeView().decodeContinuous(_callback);
          }
        }, SCAN_DELAY);
      }
    }

    @Override
    public void possibleResultPoints( List<ResultPoint> resultPoints ) {
    }
  };

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_zxing );

    // Falls back to the SoftwareScanner context when the launching intent has no track context
    // extra.
    _trackContext = IntentUtil.getSerializableExtra( getIntent(), EXTRA_TRACK_CONTEXT, DefaultTrackContext.SoftwareScanner );

    _barcodeScannerView = (CompoundBarcodeView) findViewById( R.id.zxing_barcode_scanner );
    _barcodeScannerView.setTorchListener( this );

    _resultView = findViewById( R.id.resultsView );
    // The panel stays hidden until the search result handler shows it, and a tap on the scanner
    // view hides it again.
    _resultView.setVisibility( View.GONE );
    _listView = (ListView) _resultView.findViewById( R.id.list );

    _barcodeScannerView.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        _resultView.setVisibility( View.GONE );
      }
    } );

    _switchFlashlightButton = (ImageButton) findViewById( R.id.switch_flashlight );
    // The flashlight button is removed on devices that lack the camera-flash feature.
    if ( !hasFlash() )
      _switchFlashlightButton.setVisibility( View.GONE );

    // Created in onCreate, so it posts to the UI thread's looper.
    _handler = new Handler();

    // search resource ids
    _searchEngine = new CatalogSearchEngine( getApp(), new int[] {
              5,
              2
    }, null, this, DefaultTrackCategory.SoftwareScanner, DefaultTrackContext.Search );

    _barcodeScannerView.decodeContinuous( _callback );

    _adapter = new CatalogSearchResultsAdapter( getApp(), this, null,
              64, trackCategory(), trackContext() );
    _listView.setAdapter( _adapter );
    _listView.setOnItemClickListener( this );

    _searchResultHandler = new SearchResultHandler();
    _beepManager = new BeepManager( this );

    // The chain gets this activity both as the delegate for pausing and resuming and as the
    // handler for events it raises.
    _handlerChain = getApp().getComponentFactory().createBarcodeHandlerChain(_searchEngine, this, this);

    ActionBar ab = getSupportActionBar();
    if ( ab != null )
      ab.setDisplayHomeAsUpEnabled( true );
  }

  @Override
  protected void onResume() {
    super.onResume();
    getApp().getTracker().trackAppView( trackCategory(), _trackContext );
    _barcodeScannerView.resume();
  }

  @Override
  protected void onPause() {
    // The search is stopped first so that no results arrive while the activity is paused, then the
    // current query is kept.
    _searchEngine.stopSearch();
    _savedQuery = getQuery();
    _barcodeScannerView.pause();
    super.onPause();
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item ) {
    boolean handled = false;
    switch ( item.getItemId() ) {
      case android.R.id.home:
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected( item );
    }
    return handled;
  }

  @Override
  public boolean onKeyDown( int keyCode, KeyEvent event ) {
    // The scanner view gets the key first, and default handling runs only if the view does not
    // consume it.
    return _barcodeScannerView.onKeyDown( keyCode, event ) || super.onKeyDown( keyCode, event );
  }


  protected String getQuery() {
    return _searchEngine.getQuery();
  }

  protected TrackCategory trackCategory() { return DefaultTrackCategory.SoftwareScanner; }

  protected TrackContext trackContext() {
    return DefaultTrackContext.SoftwareScanner;
  }

  @Override
  public void onSearchResultsAvailable( CatalogSearchResult searchResults ) {
    _searchResultHandler.handle(searchResults, _searchEngine, this, _resultView, _adapter);
  }

  private boolean hasFlash() {
    return getApplicationContext().getPackageManager()
              .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
  }

  /**
   * Turns the torch on or off according to the local flag. The icon is updated separately by
   * onTorchOn and onTorchOff.
   */
  public void switchFlashlight( View view ) {
    if ( _isFlashEnabled )
      _barcodeScannerView.setTorchOff();
    else
      _barcodeScannerView.setTorchOn();
    _isFlashEnabled = !_isFlashEnabled;
  }

  @Override
  public void onTorchOn( ) {
    // The icon shows the action the next tap will perform: the off icon while the torch is on.
    _switchFlashlightButton.setImageResource( R.drawable.ic_flash_off );
  }

  @Override
  public void onTorchOff( ) {
    _switchFlashlightButton.setImageResource( R.drawable.ic_flash_on );
  }

  @Override
  public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
    ListAdapter adapter = ( (ListView) parent ).getAdapter();
    Object item = adapter.getItem( position );
    // For items that are neither articles nor departments, no id is added and no result is set,
    // yet the tablet branch still finishes and the phone branch still opens the results screen.
    if ( item != null ) {
      Intent intent = new Intent( this, ZXingResultsActivity.class );
      if (item instanceof StandardArticle) {
        intent.putExtra(ARTICLE_ID, ((StandardArticle) item).getArticleId());
        setResult(Activity.RESULT_OK, intent);
      } else if (item instanceof Department) {
        intent.putExtra( DEPARTMENT_ID, ((Department) item).getDepartmentId() );
        setResult(Activity.RESULT_OK, intent);
      }
      // On tablets the result set above goes back to the caller's listener, which opens the item.
      // On phones the results screen is started directly and this scanner stays in the back stack.
      if (getApp().isTablet()) {
        finish();
      } else {
        startActivity(intent);
      }
    }
  }

  @Override
  public void pauseScanning() {
    _barcodeScannerView.getBarcodeView().stopDecoding();
  }

  @Override
  public void resumeScanning() {
    _barcodeScannerView.getBarcodeView().decodeContinuous( _callback );
  }

  @Override
  public void clearResult() {

  }

  @Override
  public boolean handleEvent(Event event) {
    boolean handled = false;

    // Events that are not Serializable cannot travel in an intent, so they are reported as
    // unhandled.
    if (event != null && event instanceof Serializable) {
      Intent intent = new Intent();
      intent.putExtra("resultEvent", (Serializable)event);
      setResult(Activity.RESULT_OK, intent);
      finish();
      handled = true;
    }

    return handled;
  }
}
