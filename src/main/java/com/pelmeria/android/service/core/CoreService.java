/*
 * Owns the native resource manager and keeps its registered domains, attribute metadata and
 * auto-sync settings in step with the current private, user, analytics and session state. start
 * must run first: it builds the JNIResourceManager, registers resources, registers the shared and
 * local domains, then starts the resource model manager and registers every resource with it. The
 * domain and session setters all end in configureDomains, which only registers domains the manager
 * does not have yet. stop tears this down and resets the ids to -1, so start can run again.
 */
package com.pelmeria.android.service.core;

import android.app.Application;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.AutoSyncConfig;
import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.SyncInfo;
import com.pelmeria.android.ifxcore.jni.JNIResourceManager;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelManagerImpl;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeMetaLoader;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeMetaMap;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CoreService implements
		App.LifecycleListener
{
	/**
	 * Source of foreground state and lifecycle callbacks; this service is registered as its
	 * listener only between start and stop.
	 */
	private App _app;
	/**
	 * Null before start and after stop; start refuses to run while it is set.
	 */
	private ResourceManager _rm;
	/**
	 * -1 means unset; private, user and analytics domains are only registered once both the
	 * private and the user id are set.
	 */
	private int _privateDomainId = -1;
	private int _userDomainId = -1;
	private int _analyticsDomainId = -1;
	/**
	 * Resources from the config, in its order; null until start, so getResource needs start to
	 * have run.
	 */
	private List<Resource> _resources;
	/**
	 * Non-null once a user has a session; only then does the user domain join auto-sync and
	 * getSyncedDomainIds.
	 */
	private String _sessionId;
	/**
	 * Auto-sync configs currently enabled for the shared, private and user domains; null means
	 * none, which lets configureDomains build a new set.
	 */
	private List<AutoSyncConfig> _autoSyncConfigs;
	private AttributeMetaLoader _attributeMetaLoader;
	private ResourceModelManagerImpl _resourceModelManager;
	private CoreServiceConfig _config;
	
	/**
	 * Fixed ids registered on every start; only the shared domain gets index ids and attribute
	 * metadata, the local one gets none.
	 */
	public static final int SHARED_DOMAIN_ID = 0;
	public static final int LOCAL_DOMAIN_ID = 4711;

	private static final boolean USE_MOCK_RESOURCE_MANAGER = false;
	private static final boolean LOG_DEBUG = false;

	
	
	public CoreService(App app)
	{
		_app = app;
	}

	public void start(CoreServiceConfig config,
			String resourceUrl, String resourceBulkUrl, String syncUrl, String rootDir, String cacertPath, UUID installationId) throws ConfigurationException
	{
		_config = config;
		
		if(_rm != null)
			throw new IllegalStateException("Resource manager already exists");

		_rm = new JNIResourceManager(config.getTenantId(), config.getSyncProtocolVersion(), syncUrl, rootDir, cacertPath, installationId);
		
		_app.addLifecycleListener(this);
		
		// The loader must exist before configureDomains, which may load attribute metadata for the
		// shared domain.
		_attributeMetaLoader = new AttributeMetaLoader(_rm);
		_attributeMetaLoader.start();
		
		configureResources(resourceUrl, resourceBulkUrl);
		configureDomains();
		
		// Built after domains are in place and started with the current foreground state.
		_resourceModelManager = new ResourceModelManagerImpl(_rm);
		_resourceModelManager.start(_app, _app.isInForeground());
		
		List<Resource> resources = getResources();
		for (Resource resource: resources)
			_resourceModelManager.registerResource(resource);
	}

	public void stop()
	{
		// note that we destroy the resource model BEFORE the resource manager
		if (_resourceModelManager != null)
		{
			_resourceModelManager.stop(_app);
		}
		
		if(_attributeMetaLoader != null)
		{
			_attributeMetaLoader.stop();
		}

		_app.removeLifecycleListener(this);
		// Finalizers pending at this point run while the native manager still exists, since
		// shutdown comes after.
		System.gc();
		System.runFinalization();
		_rm.shutdown();
		_rm = null;
		_resources = null;
		_sessionId = null;
		_autoSyncConfigs = null;
		_attributeMetaLoader = null;
		// Resetting the ids lets the write-once setters accept new values after a restart.
		_privateDomainId = -1;
		_userDomainId = -1;
		_analyticsDomainId = -1;
	}
	
	public ResourceManager getResourceManager()
	{
		return _rm;
	}
	
	public ResourceModelManager getResourceModelManager()
	{
		return _resourceModelManager;
	}

	/**
	 * Same id is a no-op. Otherwise auto-syncs are turned off, the old domain and its metadata are
	 * dropped, and configureDomains registers the new one. Passing -1 only removes the old domain.
	 */
	public void setPrivateDomainId(int privateDomainId)
	{
		if( _privateDomainId != privateDomainId )
		{
			disableAutoSyncs();
			
			if(_privateDomainId != -1)
			{
				_rm.unregisterDomain(_privateDomainId);
				_attributeMetaLoader.unloadAttributeMeta(_privateDomainId);
			}

			_privateDomainId = privateDomainId;

			configureDomains();
		}
	}

	public int getPrivateDomainId()
	{
		return _privateDomainId;
	}

	/**
	 * Write-once: the first call sets the id, repeating it does nothing, and a different id
	 * throws.
	 */
	public void setUserDomainId(int userDomainId)
	{
		if(_userDomainId != -1 && _userDomainId != userDomainId)
			throw new IllegalStateException("user domain must only be configured once.");

		if( _userDomainId == -1 )
		{
			_userDomainId = userDomainId;
			configureDomains();
		}
	}

	public int getUserDomainId()
	{
		return _userDomainId;
	}

	public boolean hasUserDomain()
	{
		// The id alone is not enough; the domain is only registered once the private id is also
		// set.
		return _userDomainId != -1 && _rm.hasDomain(_userDomainId);
	}

	public void setAnalyticsDomainId(int analyticsDomainId)
	{
		if( _analyticsDomainId != -1 && _analyticsDomainId != analyticsDomainId)
			throw new IllegalStateException("analytics domain must only be configured once.");
		if( _analyticsDomainId == -1 )
		{
			_analyticsDomainId = analyticsDomainId;
			configureDomains();
		}
	}

	public boolean hasAnalyticsDomain()
	{
		return _analyticsDomainId != -1 && _rm.hasDomain(_analyticsDomainId);
	}
	
	/**
	 * Example: private 12, user 30, no session, analytics unset gives {0, 12}. The private id is
	 * added even when it is -1.
	 */
	public int[] getSyncedDomainIds()
	{
		List<Integer> domainIds = new ArrayList<Integer>();

		// add shared domain
		domainIds.add(SHARED_DOMAIN_ID);
		
		// add private domain
		domainIds.add(_privateDomainId);
		
		// add user domain if a user is logged in
		if (_userDomainId != -1 && _sessionId != null)
			domainIds.add(_userDomainId);
		
		// add analytics domain if analytics are activated
		if (_analyticsDomainId != -1)
			domainIds.add(_analyticsDomainId);
		
		return ArrayUtil.toArray(domainIds);
	}
	

	public void setSessionId(String sessionId)
	{
		// Dropping the active configs makes configureDomains rebuild them, so the user domain is
		// included only when the new session is non-null.
		disableAutoSyncs();

		_sessionId = sessionId;
		_rm.setSessionId(_sessionId);

		configureDomains();
	}
	
	public List<Resource> getResources() {
		return _resources;
	}	
	
	/**
	 * Linear search; the first match wins and null means no match.
	 */
	public Resource getResource(int resourceId) {
		for (Resource resource: _resources) {
			if (resource.getResourceId() == resourceId)
				return resource;
		}
		return null;
	}	

	public SyncInfo getSyncInfo(int domainId)
	{
		return _rm.lastSuccessfulSyncInfo(domainId);
	}
	
	/**
	 * Null when no private domain is set.
	 */
	public SyncInfo getSyncInfo()
	{
		SyncInfo result = null;
		if (_privateDomainId != -1)
			result = getSyncInfo(_privateDomainId);
		return result;
	}
		
	public SyncInfo getUserSyncInfo()
	{
		SyncInfo result = null;
		if (_userDomainId != -1)
			result = getSyncInfo(_userDomainId);
		return result;
	}
	
	/**
	 * Only index ids in the shop domain's index list map to a domain, the private one. Example:
	 * with index ids {5, 7}, 7 returns the private domain's map and 3 logs an error and returns
	 * null. A match while the private id is -1 also ends in null.
	 */
	public AttributeMetaMap getAttributeMetaMap(final int indexId)
	{
		int domainId = -1;
		final int[] privateIndexIds = _config.getShopDomainIndexIds();
		for (int idxId : privateIndexIds)
		{
			if(idxId == indexId)
			{
				domainId = _privateDomainId;
				break;
			}
		}

		AttributeMetaMap meta = null;
		if(domainId != -1)
			meta = _attributeMetaLoader.getAttributeMetaMap(domainId);
		else
			Log.e("IFXShop","Attribute meta not found for index id " + String.valueOf(indexId));
		
		return meta;
	}


	/**
	 * Analytics auto-sync is enabled outside this list, so it stays on.
	 */
	private void disableAutoSyncs()
	{
		if (_autoSyncConfigs != null)
		{
			for (AutoSyncConfig autoSyncConfig : _autoSyncConfigs)
				_rm.disableAutoSync(autoSyncConfig.getDomainIds(), autoSyncConfig.isSimulation());
		}
		_autoSyncConfigs = null;
	}

	private void configureResources(
			String resourceUrl, String resourceBulkUrl)
	throws ConfigurationException
	{
		// enable extended model class overrides in resource factory
		_config.overrideClasses(Resource.getOverrideClassRegistry());
		
		// A new list on each start; each resource is both kept here and registered with the
		// manager.
		_resources = new ArrayList<Resource>();
		List<Resource> resources = _config.getResources(resourceUrl, resourceBulkUrl);
		for (Resource resource : resources)
		{
			_resources.add(resource);
			_rm.registerResource(resource);
		}
	}
	
	private void loadAttributeMeta(final Domain domain)
	{
		// In configureDomains this is only reached for the shared and private domains, the ones
		// built with index ids.
		if(contains(domain.getResourceIds(),ResourceId.INDEX_META))
			_attributeMetaLoader.loadAttributeMeta(domain.getId());
	}

	/**
	 * Safe to call repeatedly: each domain is registered only if the manager lacks it, so a call
	 * adds only what newly set ids allow.
	 */
	private void configureDomains()
	{
		Domain domain = null;

        try
		{

			if( !_rm.hasDomain(SHARED_DOMAIN_ID) )
			{
				final int[] resourceIds = _config.getSharedDomainResourceIds();
				final int[] indexIds = _config.getSharedIndexIds();

				domain = new Domain(SHARED_DOMAIN_ID, resourceIds, indexIds);
				_rm.registerDomain(domain);
				// Indexes load right after registration and before the attribute metadata.
				_rm.loadDomainIndexes(SHARED_DOMAIN_ID);
				
				loadAttributeMeta(domain);
			}

			if( !_rm.hasDomain(LOCAL_DOMAIN_ID) )
			{
				final int[] resourceIds = _config.getLocalDomainResourceIds();

				domain = new Domain(LOCAL_DOMAIN_ID, resourceIds, null);
				_rm.registerDomain(domain);
			}

			if(_privateDomainId != -1 && _userDomainId != -1)
			{
				if( !_rm.hasDomain(_privateDomainId) )
				{
					final int[] resourceIds = _config.getShopDomainResourceIds();
					final int[] indexIds = _config.getShopDomainIndexIds();

					domain = new Domain(_privateDomainId, resourceIds, indexIds);
					_rm.registerDomain(domain);
					_rm.loadDomainIndexes(_privateDomainId);
					
					loadAttributeMeta(domain);
				}
	
				if( !_rm.hasDomain(_userDomainId) )
				{
					final int[] resourceIds = _config.getUserDomainResourceIds();
	
					domain = new Domain(_userDomainId, resourceIds, null);
					_rm.registerDomain(domain);
				}
				
				// Analytics auto-sync is enabled once, when the domain is registered, and is not
				// kept in _autoSyncConfigs.
				if( _analyticsDomainId != -1 && !_rm.hasDomain(_analyticsDomainId) )
				{
					final int[] resourceIds = _config.getAnalyticsDomainResourceIds();
	
					domain = new Domain(_analyticsDomainId, resourceIds, null);
					_rm.registerDomain(domain);
					
					// enable analytics autosync
					final AutoSyncConfig config = _config.getAutoSyncConfigForAnalyticsDomain(_analyticsDomainId);
					_rm.enableAutoSync(config);
				}


				// Only built when none are active; callers run disableAutoSyncs first to force a
				// rebuild with the new ids.
				if (_autoSyncConfigs == null)
				{
					// enable autosync; the user domain is only synced with a session
					int userDomainId = _userDomainId; 
					if (_sessionId == null)
						userDomainId = CoreServiceConfig.NO_DOMAIN_ID;
					
					_autoSyncConfigs = _config.getAutoSyncConfigs(SHARED_DOMAIN_ID, _privateDomainId, userDomainId);
						
					for (AutoSyncConfig autoSyncConfig : _autoSyncConfigs)
					{
						_rm.enableAutoSync(autoSyncConfig);
					}
				}
			}
		}
        catch (ConfigurationException e)
        {
        	// this should usually not happen
        	throw new RuntimeException(e.getMessage(), e);
		}
	}
	
// *************************************************************************
// lifecycle listener implementation
// *************************************************************************

	@Override
	public void onApplicationEnteredBackground(Application app)
	{
		// The manager is told first, then the model manager.
		_rm.onApplicationEnteredBackground();
		
		_resourceModelManager.onApplicationEnteredBackground(app);
	}

	@Override
	public void onApplicationEnteredForeground(Application app)
	{
		_rm.onApplicationEnteredForeground();
		
		_resourceModelManager.onApplicationEnteredForeground(app);
	}

	private boolean contains(final int[] haystack, final int needle)
	{
		// False for an empty array.
		for (int i=0; i<haystack.length; i++)
		{
			if(haystack[i] == needle)
				return true;
		}
		return false;
	}
}
