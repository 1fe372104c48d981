/*
 * Describes one stored resource type: its id, name, storage descriptor, key type and backing
 * class, plus sync strategies, URLs, fallback and also-update links and other settings that
 * callers read back. Serialization calls are passed to a ResourceObject built in the constructor
 * from the class and field configuration. Model lookup goes through a lazily created ModelRegistry
 * that maps a resource class to its model class, and the result is then passed through the
 * OverrideClassRegistry reached by a static accessor. When a type id is registered again with a
 * different subclass, the old class is recorded as overridden, so later model and instance
 * creation resolves to the newer subtype.
 */
package com.pelmeria.android.ifxcore;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.resources.LargeObjectRef;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategy;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyNoSync;

import java.io.IOException;
import java.util.HashMap;

public class Resource
{
  //
  // static fields
  //
  public static final boolean DEBUG = false;

  public static final int     NO_DOMAIN_ID = 65535;
  /**
   * Marks an unset resource id; the fallback and also-update ids start at this value and
   * hasAlsoUpdateResource compares against it.
   */
  public static final int     NO_RESOURCE_ID = -1;

  //
  // fields
  //
  private Class<?>               _clazz;
  /**
   * Built once in the constructor; every serialize, deserialize and subclass registration call
   * goes through it.
   */
  private ResourceObject         _resourceObject;

  private String                 _name;
  private int                    _resourceId;

  private StorageDescriptor      _storageDescriptor;

  private int                    _keyType;

  private boolean                _external;

  private SyncStrategy           _initSyncStrategy;
  private SyncStrategy           _updateSyncStrategy;

  private BidiSyncMode           _bidiSyncMode;

  private boolean                _progressReportEnabled;
  private int                    _refreshAge;

  private String                 _url;
  private String                 _allUrl;
  private String                 _bulkUrl;

  private int                    _alsoUpdateResourceId = NO_RESOURCE_ID;
  /**
   * Stays null until setAlsoUpdateResourceId is called, in which case the ordinal getter reports
   * 0.
   */
  private KeyDerivationMode      _resourceAlsoUpdateMode;

  private int                    _fallbackResourceId = NO_RESOURCE_ID;
  private KeyDerivationMode      _resourceFallbackMode;

  private String                 _fallbackVariant;

  private boolean                _maintainInsertionOrder;

  private String[]               _acceptedContentTypes;

  private FieldConfiguration     _fieldConfig;

  /**
   * Created on first use by getModelRegistry unless one is injected with setModelRegistry.
   */
  private ModelRegistry          _modelRegistry;

  private boolean                _deleteVariantsOnSync;

  /**
   * fieldConfig may be null, since the shorter constructor passes null, and it reaches
   * ResourceObject as given.
   */
  public Resource(int resourceId, String name, StorageDescriptor storageDescriptor, int keyType, Class<?> clazz, FieldConfiguration fieldConfig) throws ConfigurationException
  {
    _name = name;
    _clazz = clazz;
    _resourceId = resourceId;

    _storageDescriptor = storageDescriptor;
    _keyType = keyType;
    _fieldConfig = fieldConfig;
    // Defaults to whatever Ident.hasVariants reports for the key type; setDeleteVariantsOnSync can
    // change it later.
    _deleteVariantsOnSync = Ident.hasVariants(_keyType);

    // Starts as the single type application/octet-stream; setAcceptedContentTypes replaces the
    // whole array rather than adding to it.
    _acceptedContentTypes = new String[] { "application/octet-stream" };

    // initialize ResourceObject
    _resourceObject = new ResourceObject(clazz, fieldConfig);
  }

  public Resource(int resourceId, String name, StorageDescriptor storageDescriptor, int keyType, Class<?> clazz) throws ConfigurationException
  {
    this(resourceId, name, storageDescriptor, keyType, clazz, null);
  }

  // create instance of top class
  public Object createInstance(ResourceReader reader) throws Exception
  {
    return _resourceObject.createInstance(reader);
  }

  // deserialize object
  public void deserializeInstance(Object object, ResourceReader reader) throws IOException
  {
    _resourceObject.deserializeInstance(object, reader);
  }

  // serialize object
  public void serializeInstance(Object object, ResourceWriter writer) throws IOException
  {
    _resourceObject.serializeInstance(object, writer);
  }

  public static OverrideClassRegistry getOverrideClassRegistry()
  {
    return ResourceObject.getOverrideClassRegistry();
  }

  // getters
  public String[] getAcceptedContentTypes() {
    return _acceptedContentTypes;
  }

  public void setAcceptedContentTypes(String[] acceptedContentTypes)
  {
    _acceptedContentTypes = acceptedContentTypes;
  }

  public String getFallbackVariant()
  {
    return _fallbackVariant;
  }

  public void setFallbackVariant(String fallbackVariant)
  {
    _fallbackVariant = fallbackVariant;
  }

  public int getFallbackResourceId()
  {
    return _fallbackResourceId;
  }

  public FieldConfiguration getFieldConfig()
  {
    return _fieldConfig;
  }

  public int getKeyType()
  {
    return _keyType;
  }

  public boolean hasLargeObjects()
  {
    // True when the resource class is LargeObjectRef itself or a subtype of it; a class unrelated
    // to LargeObjectRef gives false.
    return (LargeObjectRef.class.isAssignableFrom(_clazz));
  }

  public boolean isMaintainInsertionOrder()
  {
    return _maintainInsertionOrder;
  }

  public void setMaintainInsertionOrder(boolean maintainInsertionOrder)
  {
    _maintainInsertionOrder = maintainInsertionOrder;
  }

  public String getName()
  {
    return _name;
  }

  public Class<?> getResourceClass()
  {
    return _clazz;
  }

  public String getResourceClassName()
  {
    // The regex escapes the dot so only dots are replaced, e.g. com.example.Foo becomes
    // com/example/Foo; the $ of a nested class stays.
    return _clazz.getName().replaceAll("\\.", "/");
  }

  public KeyDerivationMode getResourceFallbackMode()
  {
    return _resourceFallbackMode;
  }

  public int getResourceFallbackModeOrdinal()
  {
    // An unset mode yields 0, which is also the ordinal of the enum's first constant.
    return (_resourceFallbackMode != null) ? _resourceFallbackMode.ordinal() : 0;
  }

  /**
   * Id and mode are stored together, so one call sets both the fallback target and how its key is
   * derived.
   */
  public void setFallbackResourceId(int fallbackResourceId, KeyDerivationMode keyDerivationMode)
  {
    _fallbackResourceId = fallbackResourceId;
    _resourceFallbackMode = keyDerivationMode;
  }

  public int getAlsoUpdateResourceId()
  {
    return _alsoUpdateResourceId;
  }

  public int getResourceAlsoUpdateModeOrdinal()
  {
    return (_resourceAlsoUpdateMode != null) ? _resourceAlsoUpdateMode.ordinal() : 0;
  }

  public void setAlsoUpdateResourceId(int alsoUpdateResourceId, KeyDerivationMode keyDerivationMode)
  {
    _alsoUpdateResourceId = alsoUpdateResourceId;
    _resourceAlsoUpdateMode = keyDerivationMode;
  }

  public boolean hasAlsoUpdateResource()
  {
    return (_alsoUpdateResourceId != NO_RESOURCE_ID);
  }

  public Ident getAlsoUpdateKey(Ident key)
  {
    switch (_resourceAlsoUpdateMode)
    {
    // SAME_KEY passes the caller's key through unchanged, so both resources use the same Ident.
    case SAME_KEY:
      return key;
    default: // !!! not implemented yet !!!
      throw new RuntimeException("not implemented yet");
    }
  }

  public int getResourceId()
  {
    return _resourceId;
  }

  public StorageDescriptor getStorageDescriptor()
  {
    return _storageDescriptor;
  }

  public boolean isExternal()
  {
    return _external;
  }

  public void setExternal(boolean isExternal)
  {
    _external = isExternal;
  }

  public SyncStrategy getInitSyncStrategy()
  {
    // Falls back to SyncStrategyNoSync on first read, so this getter never returns null; setting
    // null restores that default on the next call.
    if (_initSyncStrategy == null)
      _initSyncStrategy = SyncStrategyNoSync.getStrategy();

    return _initSyncStrategy;
  }

  public void setInitSyncStrategy(SyncStrategy initSyncStrategy)
  {
    _initSyncStrategy = initSyncStrategy;
  }

  public SyncStrategy getUpdateSyncStrategy()
  {
    if (_updateSyncStrategy == null)
      _updateSyncStrategy = SyncStrategyNoSync.getStrategy();
    return _updateSyncStrategy;
  }

  public void setUpdateSyncStrategy(SyncStrategy updateSyncStrategy)
  {
    _updateSyncStrategy = updateSyncStrategy;
  }

  public BidiSyncMode getBidiSyncMode()
  {
    return _bidiSyncMode;
  }

  public int getBidiSyncModeOrdinal()
  {
    // Same rule as the other ordinal getters: a null mode yields 0.
    return (_bidiSyncMode != null) ? _bidiSyncMode.ordinal() : 0;
  }

  public void setBidiSyncMode(BidiSyncMode bidiSyncMode)
  {
    _bidiSyncMode = bidiSyncMode;
  }

  public boolean isProgressReportEnabled()
  {
    return _progressReportEnabled;
  }

  public void setProgressReportEnabled(boolean progressReportEnabled)
  {
    _progressReportEnabled = progressReportEnabled;
  }

  public int getRefreshAge()
  {
    return _refreshAge;
  }

  public void setRefreshAge(int refreshAge)
  {
    _refreshAge = refreshAge;
  }

  public String getUrl()
  {
    return _url;
  }

  public void setUrl(String url)
  {
    _url = url;
  }

  public String getAllUrl()
  {
    return _allUrl;
  }

  public void setAllUrl(String allUrl)
  {
    _allUrl = allUrl;
  }

  public String getBulkUrl()
  {
    return _bulkUrl;
  }

  public void setBulkUrl(String bulkUrl)
  {
    _bulkUrl = bulkUrl;
  }

  public boolean isDeleteVariantsOnSync()
  {
    return _deleteVariantsOnSync;
  }

  public void setDeleteVariantsOnSync(boolean deleteVariantsOnSync)
  {
    _deleteVariantsOnSync = deleteVariantsOnSync;
  }

  //
  // model functionality
  //
  public Class<?> getModelClass()
  {
    // Two lookups: the registry maps the resource class to its model class, then the override
    // registry may swap that class; if no model was registered, the first lookup gives null.
    Class<?> type = getModelRegistry().getModelClass(_clazz);
    return getOverrideClassRegistry().getOverrideClass(type);
  }

  public void setModelClass(Class<?> modelClass)
  {
    // Keyed by the resource class, so a second call replaces the earlier model class.
    getModelRegistry().registerModelClass(modelClass, _clazz);
  }

  //
  // polymorphism functionality
  //
  public void registerSubModel(Class<?> submodel, Class<?> subtype)
  {
    // Lets instances whose runtime class is exactly subtype get their own model through
    // getModelClass(Object).
    getModelRegistry().registerModelClass(submodel, subtype);
  }

  public void registerSubClassAndModel(int typeId, Class<?> submodel, Class<?> subtype, FieldConfiguration fieldConfig) throws ConfigurationException
  {
    // The previous class must be read before setSubClass replaces it; e.g. if type id 3 held class
    // A and is now given B, A is recorded as overridden by B.
    Class<?> prevSubclass = _resourceObject.getSubClass(typeId);
    if (prevSubclass != null && prevSubclass != subtype)
      getOverrideClassRegistry().setOverrideClass(prevSubclass, subtype);

    _resourceObject.setSubClass(typeId, subtype, fieldConfig);
    getModelRegistry().registerModelClass(submodel, subtype);
  }

  public void registerSubClass(int typeId, Class<?> subtype, FieldConfiguration fieldConfig) throws ConfigurationException
  {
    // Same override bookkeeping as registerSubClassAndModel, without registering a model.
    Class<?> prevSubclass = _resourceObject.getSubClass(typeId);
    if (prevSubclass != null && prevSubclass != subtype)
      getOverrideClassRegistry().setOverrideClass(prevSubclass, subtype);

    _resourceObject.setSubClass(typeId, subtype, fieldConfig);
  }

  public Class<?> getModelClass(Object resourceObject)
  {
    // The lookup key is the object's exact runtime class, so an instance of an unregistered
    // subclass gets null even if its parent class has a model.
    Class<?> type = getModelRegistry().getModelClass(resourceObject);
    return getOverrideClassRegistry().getOverrideClass(type);
  }

  // instantiate model for instance
  public ResourceModel<?> instantiateModel(Object instance)
  {
    try
    {
      Class<?> clazz;

      // A null instance uses the model of the resource class itself; otherwise the instance's
      // runtime class picks the model, which lets subtypes have their own.
      if (instance == null)
        clazz = getModelClass();
      else
        clazz = getModelClass(instance);

      if (clazz == null)
        throw new RuntimeException("No model configured for resource " + getName());

      // Class.newInstance needs an accessible no-argument constructor; a registered class that is
      // not a ResourceModel fails this cast with ClassCastException, which is not caught below.
      ResourceModel<?> model = (ResourceModel<?>) clazz.newInstance();
      // The new model carries this resource's id before it is returned.
      model.setResourceId(getResourceId());
      return model;
    }
    catch (InstantiationException ex)
    {
      throw new RuntimeException("Could not instantiate model for resource " + getName() + ": " + ex.getMessage(), ex);
    }
    catch (IllegalAccessException ex)
    {
      throw new RuntimeException("Could not instantiate model for resource " + getName() + ": " + ex.getMessage(), ex);
    }
  }

  public Object createInstance()
  {
    Class<?> clazz = _resourceObject.getClazz();
    // Polymorphic resources are refused; any failure from newInstance is rethrown as a
    // RuntimeException naming the class.
    if (_resourceObject.isPolymorphic())
      throw new RuntimeException("Cannot instantiate polymorphic class " + clazz.getName());

    try
    {
      return clazz.newInstance();
    }
    catch (Exception ex)
    {
      throw new RuntimeException("Could not instantiate class: " + clazz.getName() + ": " + ex.getMessage(), ex);
    }
  }

  @SuppressWarnings("unchecked")
  public <T> T createInstance(Class<T> type)
  {
    Class<?> clazz = _resourceObject.getClazz();

    Class<T> instanceClazz;

    // If the requested type is the resource class or a supertype of it, the resource class itself
    // is built (and refused when polymorphic); otherwise type goes through the override registry
    // and the class it returns is built.
    if (type.isAssignableFrom(clazz))
    {
      if (_resourceObject.isPolymorphic())
        throw new RuntimeException("Cannot instantiate polymorphic class " + clazz.getName());

      instanceClazz = (Class<T>) clazz;
    }
    else
    {
      instanceClazz = (Class<T>) getOverrideClassRegistry().getOverrideClass(type);
    }

    try
    {
      return instanceClazz.newInstance();
    }
    catch (Exception ex)
    {
      // The message names the requested type, which may differ from the class actually
      // instantiated.
      throw new RuntimeException("Could not instantiate class: " + type.getName() + ": " + ex.getMessage(), ex);
    }
  }

  public ModelRegistry getModelRegistry()
  {
    // Registrations made before setModelRegistry swaps in another registry stay in the old one.
    if (_modelRegistry == null)
      _modelRegistry = new ModelRegistry();

    return _modelRegistry;
  }

  public void setModelRegistry(ModelRegistry modelRegistry)
  {
    _modelRegistry = modelRegistry;
  }

  //
  // inner classes
  //
  public static class ModelRegistry
  {
    /**
     * Key is the resource class, value the model class; registering a class twice keeps only the
     * latest model.
     */
    private HashMap<Class<?>, Class<?>> _modelMap;

    public ModelRegistry()
    {
      _modelMap = new HashMap<Class<?>, Class<?>>();
    }

    public void registerModelClass(Class<?> modelClass, Class<?> resourceClass)
    {
      // Arguments arrive model first, but the map is keyed by the resource class.
      _modelMap.put(resourceClass, modelClass);
    }

    // returns model class for passed in object
    public Class<?> getModelClass(Object obj)
    {
      // obj must be non-null; only its exact class is looked up, and superclasses are not checked.
      Class<?> type = obj.getClass();
      return getModelClass(type);
    }

    public Class<?> getModelClass(Class<?> resourceClass)
    {
      return _modelMap.get(resourceClass);
    }
  }
}
