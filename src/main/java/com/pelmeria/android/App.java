/*
 * Acts as the process-wide Android Application. It publishes itself through a static instance,
 * builds the webservice URLs and picks the sync data directory in onCreate, and hands out lazily
 * created services and helpers, most of them built by the ComponentFactory. The start and stop
 * methods bring the core, login, shop selection and sync services up and down together, and both
 * clear the cached shop, store list, user, tracker and data directory. canStart gates an activity:
 * it starts the app if needed and restarts it when no shop is selected or no synced data exists.
 * onActivityStart and onActivityStop keep a started-activity counter that drives foreground and
 * background notifications.
 */
package com.pelmeria.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.WebserviceErrorHandler;
import com.pelmeria.android.component.common.ImageSizeManager;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.SyncDataState;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.model.IdGenerator;
import com.pelmeria.android.model.Migrator;
import com.pelmeria.android.model.authorization.RoleFactory;
import com.pelmeria.android.model.shop.Shop;
import com.pelmeria.android.model.shop.price.PriceEngine;
import com.pelmeria.android.model.shop.store.StoreList;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.lists.addpositionstrategy.AddPositionStrategy;
import com.pelmeria.android.resources.ResourceFactory;
import com.pelmeria.android.service.analytics.Tracker;
import com.pelmeria.android.service.analytics.engine.TrackerEngine;
import com.pelmeria.android.service.core.CoreService;
import com.pelmeria.android.service.core.CoreServiceConfig;
import com.pelmeria.android.service.localization.LocalizationService;
import com.pelmeria.android.service.localization.UILanguageStrategy;
import com.pelmeria.android.service.login.LoginManager;
import com.pelmeria.android.service.login.LoginService;
import com.pelmeria.android.service.shopselection.ShopSelectionManager;
import com.pelmeria.android.service.shopselection.ShopSelectionService;
import com.pelmeria.android.service.sync.SyncService;
import com.pelmeria.android.util.DeviceUtil;
import com.pelmeria.android.util.ExternalStorageErrorDialogBuilder;
import com.pelmeria.android.util.FileUtil;
import com.pelmeria.android.util.IOUtil;
import com.pelmeria.android.util.URLEncoderUtil;
import com.pelmeria.ifxshop.R;
import com.pelmeria.xml.types.Device;
import com.pelmeria.xml.types.RequestContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

@SuppressLint("HandlerLeak") public class App extends Application {

  /**
   * Called when the number of started activities goes from zero to one (foreground) or from one to
   * zero (background); calls are posted through the observable built in onCreate.
   */
  public interface LifecycleListener {
    public void onApplicationEnteredForeground(Application application);
    public void onApplicationEnteredBackground(Application application);
  }

  public static final boolean LOG_DEBUG = false;

  public static final String LOG_TAG = "IFXShop";

  public static final boolean IS_SYNC_ENABLED = true;

  /**
   * Message codes posted to the listener observable; the notifier treats any code other than
   * MESSAGE_APP_BACKGROUND as a foreground event.
   */
  private final static int MESSAGE_APP_FOREGROUND = 0;

  private final static int MESSAGE_APP_BACKGROUND = 1;

  public static final String PREFERENCES = "com.pelmeria.preferences";

  public static final String PREFERENCES_INSTALLATION_ID = "installationId";

  public static final String PREFERENCES_SYNC_ZIP_EXTRACTED = "syncZipExtracted";

  public static final String PREFERENCES_LAST_SYNC_ATTEMPT = "lastSyncAttempt";

  /**
   * Holds STORAGE_INTERNAL or STORAGE_EXTERNAL; initCoreDataDir writes it once when it is absent,
   * and isUsingExternalStorage reads it.
   */
  public static final String PREFERENCES_STORAGE_LOCATION = "preferredStorage";

  public static final int STORAGE_INTERNAL = 0;

  public static final int STORAGE_EXTERNAL = 1;

  public static int AUTOSENSE_SHOPID = -1;

  /**
   * Used both as the name of the private directory from getDir and as the last path segment of the
   * external data directory.
   */
  public static String DATA_DIR_NAME = "sync";

  /**
   * Assigned in onCreate; getInstance returns null before that.
   */
  private static App _instance;

  private File _dataDir;

  private File _cacertFile;

  private String _checkoutUrl;

  private String _loginUrl;

  private String _syncUrl;

  private String _resourceUrl, _resourceBulkUrl;

  private String _pushRegistrationUrl;

  private String _addressValidationUrl;

  private ShopSelectionService _shopSelectionService;

  private StoreList _storeList;

  private ShopSelectionManager _shopSelectionManager;

  private LoginService _loginService;

  private LoginManager _loginManager;

  private IdGenerator _idGenerator;

  private RoleFactory _roleFactory;

  private CoreServiceConfig _coreServiceConfig;

  private Shop _shop;

  private ComponentFactory _componentFactory;

  private ImageSizeManager _imageSizeManager;

  private User _user;

  private CoreService _coreService;

  private Tracker _tracker;

  /**
   * Set by finish when the finished activity is not the task root. assertAppReady then finishes
   * every activity that reaches it, until finish is called on the root activity and clears the
   * flag.
   */
  private boolean _finishing;

  /**
   * True only between a start that ran to its end and the next stop; read and written under the
   * synchronized start, stop and isStarted.
   */
  private boolean _started;

  /**
   * Incremented by onActivityStart and decremented by onActivityStop; zero means the app is in the
   * background.
   */
  private int _startedActivitiesCount;

  private Observable<LifecycleListener> _lifecycleListeners;

  private SyncService _syncService;

  private ResourceFactory _resourceFactory;

  private AddPositionStrategy _addQuantityStrategy;
  private Device _device;

  private Resources _applicationResources;

  private PriceEngine _priceEngine;

  private LocalizationService _localizationService;

  private WebserviceErrorHandler _webserviceErrorHandler;

  @Override
  public void onCreate() {
    super.onCreate();
    // Set right after super.onCreate, because initCoreDataDir, called below, reaches getInstance
    // through getExternalDataDir.
    _instance = this;
    _applicationResources = getResources();
    _componentFactory = ComponentFactory.createInstance(this);

    // Maps each posted message code to a listener call, passing this App as the argument.
    _lifecycleListeners = new Observable<LifecycleListener>(
        new Observable.Notifier<LifecycleListener>() {
          @Override
          public void notifyObserver(LifecycleListener observer, int what, Object message) {
            if (what == MESSAGE_APP_BACKGROUND) {
              observer.onApplicationEnteredBackground(App.this);
            } else {
              observer.onApplicationEnteredForeground(App.this);
            }
          }
        });

    // On API level 8 and below, the http.keepAlive system property is set to false, so HTTP
    // connections are not kept alive for reuse.
    if (Build.VERSION.SDK_INT <= 8) {
      System.setProperty("http.keepAlive", "false");
    }

    // Device fields become query parameters. Manufacturer, model, OS version and application
    // version go through URLEncoderUtil; the other fields are appended as they are.
    Device device = getDevice();
    StringBuilder deviceRequest = new StringBuilder();
    deviceRequest.append("&manufacturer=").append(URLEncoderUtil.encode(device.getManufacturer()));
    deviceRequest.append("&model=").append(URLEncoderUtil.encode(device.getModel()));
    deviceRequest.append("&osName=").append(device.getOsName());
    deviceRequest.append("&osVersionNumber=").append(device.getOsVersionNumber());
    deviceRequest.append("&osVersion=").append(URLEncoderUtil.encode(device.getOsVersion()));
    deviceRequest.append("&type=").append(device.getType());
    deviceRequest.append("&platform=").append(device.getPlatform());
    deviceRequest.append("&applicationVersion=").append(URLEncoderUtil.encode(device.getApplicationVersion()));
    String deviceInfoParam = deviceRequest.toString();
    int syncVersion = getCoreServiceConfig().getSyncProtocolVersion();

    Resources resources = getResources();
    String hostName = resources.getString(R.string.host_name);
    // The sync URL is url_sync formatted with the host name, then "?version=" plus the sync
    // protocol version, then the device parameters; with version 3 it reads
    // "...?version=3&manufacturer=...".
    _syncUrl = resources.getString(R.string.url_sync, hostName) + "?version=" + syncVersion + deviceInfoParam;
    // The resource URLs keep their % placeholders for later formatting; the bulk form is the same
    // without the instanceId parameter.
    _resourceUrl =
        resources.getString(R.string.url_resource, hostName) + "?tenantId=%u&domainId=%d&resourceName=%s&instanceId=%s";
    _resourceBulkUrl =
        resources.getString(R.string.url_resource, hostName) + "?tenantId=%u&domainId=%d&resourceName=%s";
    _checkoutUrl = resources.getString(R.string.url_checkout, hostName);
    _loginUrl = resources.getString(R.string.url_login, hostName);
    _pushRegistrationUrl = resources.getString(R.string.url_push, hostName);
    _addressValidationUrl = resources.getString(R.string.url_address_validation, hostName);

    // May be null when the SD card is the stored choice but is not mounted, or when the stored
    // location is unknown; getCoreDataDir retries while it stays null, and isDataDirReady reports
    // the failure.
    _dataDir = initCoreDataDir();

    File resourcesDir = getDir("resources", Context.MODE_PRIVATE);
    _cacertFile = new File(resourcesDir, "cacert.pem");

    // Migrate configuration
    int appVersionCode = getResources().getInteger(R.integer.appVersion);
    // Runs after the data directory is chosen and before the certificate copy, with the sync
    // protocol version and the appVersion integer resource.
    Migrator migrator = _componentFactory.createMigrator();
    migrator.migrate(this, syncVersion, appVersionCode);

    // Configure cacert
    if (_cacertFile.exists() == false) {
      InputStream is = resources.openRawResource(R.raw.cacert);
      try {
        FileOutputStream out = new FileOutputStream(_cacertFile);
        IOUtil.copyStream(is, out);
      } catch (IOException e) {
        Log.e(LOG_TAG, e.getMessage(), e);
        _cacertFile.delete();
      }
    }
  }

  @Override
  public void onLowMemory() {
    Log.w(LOG_TAG, "LOW MEMORY WARNING");
    super.onLowMemory();
  }

  /**
   * Loads the ifxcore library, then the scan helper's library only when the factory returns a
   * helper.
   */
  public void loadNativeLibraries() {
    System.loadLibrary("ifxcore");
    ScanHelper scanHelper = _componentFactory.createScanHelper();
    if (scanHelper != null) {
      scanHelper.loadLibrary();
    }
  }

  public void deleteContent() {
    // Removes the current data directory in a background task; it does not clear _dataDir.
    File dir = getCoreDataDir();
    FileUtil.deleteInBackground(dir);
  }

  /**
   * Accessor Method that returns basket object
   */
  public Basket getBasket() {
    return getUser_2().getBasket();
  }

  /**
   * Accessor Method that returns checkout url
   */
  public String getCheckoutURL() {
    return _checkoutUrl;
  }

  /**
   * Accessor Method that returns login url
   */
  public String getLoginURL() {
    return _loginUrl;
  }

  /**
   * Accessor Method that returns sync url
   */
  public String getSyncURL() {
    return _syncUrl;
  }

  /**
   * Accessor Method that returns resource url
   */
  public String getResourceURL() {
    return _resourceUrl;
  }

  /**
   * Accessor Method that returns registration URL for push service
   */
  public String getPushRegistrationURL() {
    return _pushRegistrationUrl;
  }

  public String getAddressValidationUrl() {
    return _addressValidationUrl;
  }

  /**
   * Formats the given string resource with the host name, in the same way onCreate builds the
   * fixed URLs.
   */
  public String getWebserviceURL(int resId) {
    Resources resources = getResources();
    String hostName = resources.getString(R.string.host_name);
    return resources.getString(resId, hostName);
  }

  public File getCoreDataDir() {
    // start and stop set _dataDir to null, so the next call re-runs initCoreDataDir and picks up
    // the storage preference and mount state at that moment.
    if (_dataDir == null) {
      _dataDir = initCoreDataDir();
    }
    return _dataDir;
  }

  public ComponentFactory getComponentFactory() {
    return _componentFactory;
  }

  public boolean getConfigBool(int resourceId) {
    return _applicationResources.getBoolean(resourceId);
  }

  public int getConfigInt(int resourceId) {
    return _applicationResources.getInteger(resourceId);
  }

  public File getCacertFile() {
    return _cacertFile;
  }

  /**
   * Accessor methode for external storage directory
   *
   */
  public File getExternalDataDir() {
    // Returns null unless external storage is mounted; otherwise returns <external
    // root>/Android/data/<package>/files/sync and calls mkdirs when it does not exist yet.
    File result = null;
    String sdState = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(sdState)) {
      File root = Environment.getExternalStorageDirectory();
      result = new File(root, "/Android/data/" + getInstance().getPackageName() + "/files/" + DATA_DIR_NAME);
      if (!result.exists()) {
        result.mkdirs();
      }
    }
    return result;
  }

  public IdGenerator getIdGenerator() {
    if (_idGenerator == null) {
      _idGenerator = _componentFactory.createIdGenerator();
    }
    return _idGenerator;
  }

  public ImageSizeManager getImageSizeManager() {
    if (_imageSizeManager == null) {
      _imageSizeManager = _componentFactory.createImageSizeManager();
    }
    return _imageSizeManager;
  }

  public RoleFactory getRoleFactory() {
    if (_roleFactory == null) {
      _roleFactory = _componentFactory.createRoleFactory();
    }
    return _roleFactory;
  }

  public ResourceFactory getResourceFactory() {
    if (_resourceFactory == null) {
      _resourceFactory = new ResourceFactory(this);
    }
    return _resourceFactory;
  }

  /**
   * Accessor Method that returns application object
   */
  public static App getInstance() {
    return _instance;
  }

  /**
   * Accessor Method that returns language
   */
  public String getLanguage() {
    return getUser_2().getLanguage();
  }

  public CoreService getCoreService() {
    // Throws until start has run once; stop does not clear the field, so after stop this returns
    // the stopped instance.
    if (_coreService == null) {
      throw new IllegalStateException("core service not started");
    }
    return _coreService;
  }


  private void startCoreService() {
    // _syncUrl is set only in onCreate, so null here means onCreate has not finished.
    if (_syncUrl == null) {
      throw new RuntimeException("init problem: app was not initialized correctly");
    }

    if (isDataDirReady() == false) {
      throw new RuntimeException("init problem: data dir not available");
    }

    File dataDir = getCoreDataDir();
    CoreServiceConfig coreServiceConfig = getCoreServiceConfig();
    _coreService = new CoreService(this);
    // Read from preferences, or created and saved on first use.
    UUID installationId = getInstallationId();
    try {
      _coreService.start(coreServiceConfig, _resourceUrl, _resourceBulkUrl, _syncUrl,
          dataDir.getAbsolutePath(), _cacertFile.getAbsolutePath(), installationId);
    } catch (ConfigurationException e) {
      Log.e(LOG_TAG, "Error during resource registration: " + e.getMessage(), e);
      throw new RuntimeException(e);
    }
  }

  /**
   * Accessor methode ShopSelectionService
   * 
   */
  public ShopSelectionService getShopSelectionService() {
    if (_shopSelectionService == null) {
      _shopSelectionService = new ShopSelectionService(this);
    }
    return _shopSelectionService;
  }

  /**
   * Accessor methode ShopSelectionManager
   * 
   */
  public ShopSelectionManager getShopSelectionManager() {
    if (_shopSelectionManager == null) {
      _shopSelectionManager = getComponentFactory().createShopSelectionManager();
    }
    return _shopSelectionManager;
  }

  public SyncService getSyncService() {
    if (_syncService == null) {
      _syncService = new SyncService(this);
    }
    return _syncService;
  }

  public Shop getShop() {
    // Loaded on first use for the shop id selected at that moment, and cached until start or stop
    // clears it.
    if (_shop == null) {
      int shopId = getShopSelectionService().getSelectedShopId();
      _shop = Shop.loadSynchronously(shopId);
    }
    return _shop;
  }

  /**
   * Synchronized so only one User is created. The class comes from the component factory and is
   * built through its no-argument constructor; any failure is rethrown as a RuntimeException.
   */
  public synchronized User getUser_2() {
    if (_user == null) {
      try {
        Class<?> userClass = _componentFactory.getUserClass();
        _user = (User) userClass.newInstance();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return _user;
  }

  public StoreList getStores() {
    if (_storeList == null) {
      _storeList = new StoreList();
    }
    return _storeList;
  }

  public Tracker getTracker() {
    if (_tracker == null) {
      TrackerEngine engine = _componentFactory.createTrackerEngine();
      _tracker = _componentFactory.createTracker(getApplicationContext(), engine);
    }
    return _tracker;
  }

  /**
   * False when the app is not started (logged as a warning), when there is no sync info, or when
   * its state is UNSYNCED; any other state counts as available.
   */
  private boolean isDataAvailable() {
    boolean result = false;
    if (isStarted()) {
      SyncInfo syncInfo = getCoreService().getSyncInfo();
      if (syncInfo != null && syncInfo.getState() != SyncDataState.UNSYNCED) {
        result = true;
      } else {
        result = false;
      }
    } else {
      Log.w(App.LOG_TAG, "isDataAvailable(): app not started!");
    }
    return result;
  }

  /**
   * False when external storage is the stored choice and is not mounted, or when no data directory
   * can be resolved; internal storage skips the mount check.
   */
  public boolean isDataDirReady() {
    boolean result = true;
    if (isUsingExternalStorage()) {
      String sdState = Environment.getExternalStorageState();
      if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
        result = false;
      }
    }
    if (result) {
      File dataDir = getCoreDataDir();
      if (dataDir != null) {
        result = true;
      } else {
        result = false;
      }
    }
    return result;
  }

  public boolean isUsingExternalStorage() {
    // True only when the preference exists and equals STORAGE_EXTERNAL; an absent preference or
    // any other value gives false.
    boolean result = true;
    SharedPreferences prefs = getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    if (prefs.contains(PREFERENCES_STORAGE_LOCATION)) {
      int storageLocation = prefs.getInt(PREFERENCES_STORAGE_LOCATION, -1);
      if (storageLocation == STORAGE_EXTERNAL) {
        result = true;
      } else {
        result = false;
      }
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Returns true only when no finishing cascade is running and the data directory is usable;
   * otherwise it finishes the activity or shows the storage error dialog and returns false.
   */
  public boolean assertAppReady(Activity activity) {
    boolean result = false;

    if (_finishing) {
      finish(activity);
    } else if (isDataDirReady() == false) {
      ExternalStorageErrorDialogBuilder dialog = new ExternalStorageErrorDialogBuilder(this, activity);
      dialog.show();
    } else {
      result = true;
    }

    return result;
  }

  /**
   * Starts the app if needed, then checks in turn that a shop is selected and that shop data
   * exists; a failed check restarts the app and returns false.
   */
  public boolean canStart(ActivityBase activity) {
    boolean result = false;
    if (assertAppReady(activity)) {
      if (isStarted() == false) {
        start();
      }

      ShopSelectionService shopSelectionService = getShopSelectionService();
      if (shopSelectionService.isShopSelected() == false) {
        // No shop set -> restart
        restart(activity);
      } else {
        SyncService syncService = getSyncService();
        boolean isInitSyncInProgress = syncService.isInitSyncInProgress();
        // While the initial sync runs, the sync screen is shown, and the check below still lets
        // the activity continue.
        if (isInitSyncInProgress) {
          syncService.showSyncScreen();
        }

        // The restart happens only when there is no synced data and no initial sync is in
        // progress.
        if ((isDataAvailable() || isInitSyncInProgress) == false) {
          // No shop data -> restart
          restart(activity);
        } else {
          LoginService loginService = getLoginService();
          // A pending login is resumed with callbacks that do nothing, and the result stays true
          // whether or not the login succeeds.
          if (loginService.hasPendingLogin()) {
            LoginManager loginManager = getLoginManager();
            loginManager.loginOnAppStart(activity, new LoginManager.LoginCallback() {
              @Override
              public void onLoginFailed() {
              }

              @Override
              public void onLoginCompleted() {

              }
            });
          }
          result = true;
        }
      }
    }

    return result;
  }

  public synchronized void onActivityStart(Activity activity) {
    // The background state is read before incrementing, so only the step from 0 to 1 posts a
    // foreground event; going from 1 to 2 posts nothing.
    boolean wasInBackground = isInBackground();
    _startedActivitiesCount += 1;
    if (wasInBackground) {
      _lifecycleListeners.postNotifyObservers(MESSAGE_APP_FOREGROUND);
    }
  }

  public synchronized void onActivityStop(Activity activity) {
    // Decrementing first means only the step from 1 to 0 posts a background event.
    _startedActivitiesCount -= 1;
    boolean inBackground = isInBackground();
    if (inBackground) {
      _lifecycleListeners.postNotifyObservers(MESSAGE_APP_BACKGROUND);
    }
  }

  public synchronized boolean isInBackground() {
    return _startedActivitiesCount == 0;
  }

  public synchronized boolean isInForeground() {
    return _startedActivitiesCount > 0;
  }

  public synchronized void addLifecycleListener(LifecycleListener listener) {
    _lifecycleListeners.addObserver(listener);
  }

  public synchronized void removeLifecycleListener(LifecycleListener listener) {
    _lifecycleListeners.removeObserver(listener);
  }

  public void finish(Activity activity) {
    // Clears the cascade flag at the task root and sets it for any other activity; see _finishing.
    if (activity.isTaskRoot()) {
      _finishing = false;
    } else {
      _finishing = true;
    }
    activity.finish();
  }

  public long getSyncTimestamp() {
    // Returns 0 unless the sync info state is OK; getCoreService throws if the app was never
    // started.
    long timestamp = 0;
    SyncInfo syncInfo = getCoreService().getSyncInfo();
    if (syncInfo != null && syncInfo.getState() == SyncDataState.OK) {
      timestamp = syncInfo.getTimeStamp();
    }
    return timestamp;
  }

  public long getUserSyncTimestamp() {
    long timestamp = 0;
    // Same as getSyncTimestamp, but for the user domain id reported by the core service.
    SyncInfo syncInfo = getCoreService().getSyncInfo(getCoreService().getUserDomainId());
    if (syncInfo != null && syncInfo.getState() == SyncDataState.OK) {
      timestamp = syncInfo.getTimeStamp();
    }
    return timestamp;
  }

  public synchronized void start() {
    // Calling start twice without a stop in between throws.
    if (_started) {
      throw new IllegalStateException("Error while starting: app already started");
    }

    // Throws if onCreate did not finish or the data directory is unusable, leaving _started false.
    startCoreService();

    // Cleared before the services start, so getUser_2 builds a fresh User afterwards.
    _user = null;

    LoginService loginService = getLoginService();
    loginService.start();

    ShopSelectionService shopSelectionService = getShopSelectionService();
    shopSelectionService.start();

    SyncService syncService = getSyncService();
    syncService.start();

    // Set only after every service has started, so an exception above keeps isStarted false.
    _started = true;

    // reset cached data
    _shop = null;
    _storeList = null;
    _dataDir = null;
    _tracker = null;
  }

  public synchronized void stop() {
    if (!_started) {
      throw new IllegalStateException("Error while stopping: app not started");
    }
    // Cleared first. Only services that were created are stopped, in this order: shop selection,
    // login, sync, then core.
    _started = false;

    if (_shopSelectionService != null) {
      _shopSelectionService.stop();
    }
    if (_loginService != null) {
      _loginService.stop();
    }

    if (_syncService != null) {
      _syncService.stop();
    }

    if (_coreService != null) {
      _coreService.stop();
    }

    _user = null;

    // reset cached data
    _shop = null;
    _storeList = null;
    _dataDir = null;
    _tracker = null;
  }

  public synchronized boolean isStarted() {
    return _started;
  }

  public void restart(Activity activity) {
    // Stops the app if it is running, then relaunches the package's launcher activity.
    StartActivity.reset();

    if (isStarted()) {
      stop();
    }

    Context context = App.getInstance().getBaseContext();
    Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // FLAG_ACTIVITY_CLEAR_TOP lets an existing launcher activity in the task be brought forward,
    // with the activities above it finished.
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(i);

  }

  public void updateUILanguage(Context context) {
    UILanguageStrategy strategy = getComponentFactory().createUILanguageStrategy();
    strategy.updateUILanguage(context);
  }

  /**
   * Returns the internal directory, the external directory, or null. A stored choice is used as it
   * is; with no stored choice, the location with more free space is picked and saved.
   */
  private File initCoreDataDir() {
    File result = null;

    File internalRootDir = getDir(DATA_DIR_NAME, Context.MODE_PRIVATE);
    File externalRootDir = getExternalDataDir();
    File rootDir = null;

    // check if external storage is mounted
    boolean isSdCardWriteable = false;
    if (externalRootDir != null) {
      isSdCardWriteable = true;
    } else {
      isSdCardWriteable = false;
    }

    // check if there is a preferred storage location
    long sizeExternalDir = 0;
    long sizeInternalDir = 0;
    int preferredStorage = STORAGE_INTERNAL;
    boolean isFirstStart = false;
    SharedPreferences prefs = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

    // preferred storage location is set
    // ==> use stored preferred storage location
    if (prefs.contains(PREFERENCES_STORAGE_LOCATION)) {
      preferredStorage = prefs.getInt(PREFERENCES_STORAGE_LOCATION, -1);

      // external storage chosen but not available
      if (preferredStorage == STORAGE_EXTERNAL && !isSdCardWriteable) {
        Log.e(App.LOG_TAG, "Error: SD card not writeable");
        return null;
      }
    } else {
      // preferred storage location not set
      // ==> For the first start: use storage location with more free space left
      isFirstStart = true;
      if (isSdCardWriteable) {
        // With no card, sizeExternalDir stays 0, so the comparison below picks internal storage
        // for any non-negative internal size.
        sizeExternalDir = FileUtil.getAvailableSpace(externalRootDir.getPath());
      }
      sizeInternalDir = FileUtil.getAvailableSpace(internalRootDir.getPath());

      // determine storage location with more free space left
      if (sizeExternalDir <= sizeInternalDir) {
        preferredStorage = STORAGE_INTERNAL;
      } else {
        preferredStorage = STORAGE_EXTERNAL;
      }

      // commit writes synchronously, so the choice is stored before this method returns and later
      // calls take the stored branch.
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt(PREFERENCES_STORAGE_LOCATION, preferredStorage);
      editor.commit();
    }

    // use storage location
    switch (preferredStorage) {
    case STORAGE_INTERNAL:
      rootDir = internalRootDir;
      break;
    case STORAGE_EXTERNAL:
      rootDir = externalRootDir;
      // Remove old files on first start
      if (isFirstStart && rootDir.exists()) {
        FileUtil.deleteInBackground(rootDir);
      }
      break;
    // A stored value other than 0 or 1 gives null, just like an unmounted card.
    default:
      Log.e(LOG_TAG, "Invalid storage location: " + preferredStorage);
      return null;
    }

    result = rootDir;
    return result;
  }

  public boolean isTablet() {
    return getInstance().getResources().getBoolean(R.bool.isTablet);
  }

  public Device getDevice() {
    if (_device == null) {
      _device = DeviceUtil.getDevice(this);
    }
    return _device;
  }

  public AddPositionStrategy getAddQuantityStrategy() {
    if (_addQuantityStrategy == null) {
      _addQuantityStrategy = _componentFactory.createAddQuantityStrategy();
    }
    return _addQuantityStrategy;
  }

  public LoginService getLoginService() {
    if (_loginService == null) {
      _loginService = new LoginService(this);
    }
    return _loginService;
  }

  public LoginManager getLoginManager() {
    if (_loginManager == null) {
      _loginManager = getComponentFactory().createLoginManager();
    }
    return _loginManager;
  }

  public ResourceModelManager getResourceModelManager() {
    return getCoreService().getResourceModelManager();
  }

  public CoreServiceConfig getCoreServiceConfig() {
    if (_coreServiceConfig == null) {
      _coreServiceConfig = _componentFactory.createCoreServiceConfig();
    }
    return _coreServiceConfig;
  }

  public RequestContext getRequestContext() {
    // Built fresh on each call from the selected shop id, the current locale's country and
    // language, and the configured tenant id.
    RequestContext result = new RequestContext();
    int shopId = getShopSelectionService().getSelectedShopId();
    Locale locale = getResources().getConfiguration().locale;
    result.setCountryCode(locale.getCountry());
    result.setShopId(shopId);
    result.setLanguageCode(locale.getLanguage());
    result.setTenantId(getCoreServiceConfig().getTenantId());
    return result;
  }

  public PriceEngine getPriceEngine() {
    if (_priceEngine == null) {
      _priceEngine = _componentFactory.createPriceEngine();
    }
    return _priceEngine;
  }
  
  /**
   * Replaces the cached engine; getPriceEngine creates a new one only while the field is null.
   */
  public void setPriceEngine(PriceEngine priceEngine) {
    _priceEngine = priceEngine;
  }

  public WebserviceErrorHandler getWebserviceErrorHandler() {
    if (_webserviceErrorHandler == null) {
      _webserviceErrorHandler = _componentFactory.createWebserviceErrorHandler();
    }
    return _webserviceErrorHandler;
  }

  public UUID getInstallationId() {
    // The id is generated once, saved with a synchronous commit, and parsed from preferences on
    // every later call, so it stays the same for the install.
    SharedPreferences preferences = getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    UUID installationId = null;
    if (preferences.contains(PREFERENCES_INSTALLATION_ID)) {
      String idString = preferences.getString(PREFERENCES_INSTALLATION_ID, null);
      installationId = UUID.fromString(idString);
    } else {
      installationId = UUID.randomUUID();
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(PREFERENCES_INSTALLATION_ID, installationId.toString());
      editor.commit();
    }
    return installationId;
  }

  public LocalizationService getLocalizationService() {
    if (_localizationService == null) {
      _localizationService = new LocalizationService();
    }
    return _localizationService;
  }

}
