/*
 * Loads the shop configuration list from the core resource manager, asynchronously through a
 * loader that reports to a Callback or synchronously at start. It pushes that list into the core
 * service: user and analytics domain ids from the whole list, plus the private domain id of the
 * selected shop. The selected shop comes from the stored user setting, and the autosense value
 * means the user has to choose. A shop change is a transaction: startShopChange selects the new
 * shop and keeps the old id, then commitShopChange saves it or rollbackShopChange restores the old
 * one. Domain ids kept in shared preferences let a later load detect a changed shop list.
 */
package com.pelmeria.android.service.shopselection;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.CoreError;
import com.pelmeria.android.ifxcore.CoreException;
import com.pelmeria.android.ifxcore.ResourceAvailability;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourceState;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.DomainType;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.resources.shop.ShopConfigurationList;
import com.pelmeria.android.service.core.CoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopSelectionService {

    /**
     * onShopConfigurationLoaded calls one of the last three methods per loaded list; load failures
     * reported by the loader go to onShopSelectionError.
     */
    public interface Callback {
        void onShopSelectionError(CoreError error);

        void onShopSelectionNeeded(List<ShopConfiguration> shopConfigs);

        void onShopSelectionCompleted(ShopConfiguration shopConfig);

        void onShopsChanged(List<ShopConfiguration> shopConfigs);
    }

    private static final boolean LOG_DEBUG = false;

    private static final String PREFERENCES_SHOP_CONFIG_IDS = "shopConfigDomainIds";

    private App _app;

    /**
     * Full list as loaded, of every domain type; null until a load succeeds and again after stop,
     * which makes getShopConfigurations throw.
     */
    private List<ShopConfiguration> _shopConfigs;
    /**
     * The chosen shop; null means no shop is selected, which isShopSelected reports as false and
     * getSelectedShopId as -1.
     */
    private ShopConfiguration _selectedShopConfig;

    /**
     * Domain id of the shop selected before startShopChange, kept so rollbackShopChange can
     * restore it; null when no change is pending or no shop was selected.
     */
    private Integer _previousShopId;

    private boolean _isInShopChangeTransaction;

    public ShopSelectionService(App app) {
        _app = app;
    }

    /**
     * Uses the synchronous path, so shop state is ready when start returns if the resource manager
     * reports the configuration resource as available.
     */
    public void start() {
        setupShopSynchronously(_app.getApplicationContext());
    }

    /**
     * Clears loaded and selected state only, leaving stored preferences and the user untouched; a
     * later start or setupShop must load again before getShopConfigurations works.
     */
    public void stop() {
        _shopConfigs = null;
        _selectedShopConfig = null;
        _previousShopId = null;
        _isInShopChangeTransaction = false;
    }

    /**
     * The loader fetches the list and its receiver hands it to onShopConfigurationLoaded, which
     * decides which Callback method runs; showLoadingIndicator is passed straight to the loader.
     */
    public void setupShop(Context context, final boolean showLoadingIndicator, final Callback callback) {
        // set the user's session id in the core service

        CoreService coreService = _app.getCoreService();
        // The session id is set on the core service before any loading; when the user has none, no
        // session id is set here.
        String sessionId = _app.getUser_2().getSessionId();
        if (sessionId != null) {
            coreService.setSessionId(sessionId);
        }

        ResourceManager rm = coreService.getResourceManager();
        ShopConfigurationsLoader loader = new ShopConfigurationsLoader(context, rm,
                new ShopConfigurationsReceiver() {

                    @Override
                    public void onShopConfigurationsLoaded(ShopConfigurationList shopConfigurationList, boolean wasUpdated) {
                        onShopConfigurationLoaded(shopConfigurationList, callback);
                    }

                    @Override
                    public void onShopConfigurationsLoadError(CoreError error) {
                        callback.onShopSelectionError(error);
                    }
                }, showLoadingIndicator);

        loader.execute();
    }

    /**
     * Returns true only when the configuration resource is available, loads, and the user has a
     * stored shop other than autosense; the selection, private domain id and UI language are then
     * set up. A stored id that matches no configuration still returns true but leaves the
     * selection null. Returns false when the resource is unavailable, when the shop is autosense,
     * or when loading throws a CoreException, which is only logged.
     */
    public boolean setupShopSynchronously(Context context) {

        // set the user's session id in the core service
        CoreService coreService = _app.getCoreService();
        String sessionId = _app.getUser_2().getSessionId();
        if (sessionId != null) {
            coreService.setSessionId(sessionId);
        }

        ResourceManager rm = coreService.getResourceManager();

        ShopConfigurationList shopConfigurationList;
        try {
            // resource type 0 with tag 0 holds the shop configuration list
            int type = 0;
            Ident tag = new Ident32(0);
            // Checks the resource state first so the blocking instance load only runs when the
            // data is reported available.
            ResourceState ts = rm.loadInstanceStateSynchronously(type, tag);
            if (ts != null && ts.getAvailability() == ResourceAvailability.AVAILABLE) {

                shopConfigurationList = (ShopConfigurationList) rm.loadInstanceSynchronously(type, tag);
                // Arrays.asList gives a fixed-size view of the array, so callers of
                // getShopConfigurations cannot add or remove entries.
                _shopConfigs = Arrays.asList(shopConfigurationList.getShopConfigurations());
                // Domain ids are pushed for every configuration before the stored shop is checked,
                // so they are set even when the method returns false for autosense.
                setCoreDomainIds(_shopConfigs);

                User user = _app.getUser_2();
                int shopId = user.getSelectedShopId();
                if (shopId != App.AUTOSENSE_SHOPID) {
                    _selectedShopConfig = getShopConfiguration(_shopConfigs, shopId);
                    CoreService core = _app.getCoreService();
                    core.setPrivateDomainId(shopId);

                    _app.updateUILanguage(_app.getApplicationContext());

                    return true;
                }
            }
        } catch (CoreException e) {
            Log.e("IFXShop", e.getMessage(), e);
        }

        return false;
    }

    /**
     * Only PRIVATE configurations are offered to the user as choices. With a shop already selected
     * it only reports: onShopsChanged when the stored id set differs, else the current shop again.
     * Otherwise it pushes domain ids, then either asks the user to choose (autosense) or selects
     * the stored shop and reports completion.
     */
    private void onShopConfigurationLoaded(ShopConfigurationList shopConfigurationList, Callback callback) {

        _shopConfigs = Arrays.asList(shopConfigurationList.getShopConfigurations());
        List<ShopConfiguration> selectableShopConfigs = new ArrayList<ShopConfiguration>();
        for (ShopConfiguration shopConfig : shopConfigurationList.getShopConfigurations()) {
            if (shopConfig.getType() == DomainType.PRIVATE) {
                selectableShopConfigs.add(shopConfig);
            }
        }

        if (isShopSelected()) {

            // a shop is already selected: report it again unless the shop list has changed

            if (haveShopsChanged(shopConfigurationList)) {
                callback.onShopsChanged(selectableShopConfigs);
            } else {
                callback.onShopSelectionCompleted(getSelectedShopConfiguration());
            }
        } else {

            CoreService core = _app.getCoreService();
            // Domain ids are only pushed here on the first selection; with a shop already selected
            // the ids set earlier stay in place.
            setCoreDomainIds(_shopConfigs);

            User user = _app.getUser_2();
            int shopId = user.getSelectedShopId();
            if (shopId == App.AUTOSENSE_SHOPID) {
                callback.onShopSelectionNeeded(selectableShopConfigs);
            } else {
                // The stored id is looked up among private shops only; an id that matches none
                // leaves the selection null, and onShopSelectionCompleted then receives null.
                _selectedShopConfig = getShopConfiguration(selectableShopConfigs, shopId);
                core.setPrivateDomainId(shopId);

                _app.updateUILanguage(_app.getApplicationContext());

                callback.onShopSelectionCompleted(_selectedShopConfig);
            }
        }
    }

    /**
     * USER and ANALYTICS entries set the matching core domain id. PRIVATE entries are skipped
     * because the private domain is set separately from the selected shop. SHARED entries must
     * carry domain id 0, and any other type aborts with a RuntimeException.
     */
    private void setCoreDomainIds(List<ShopConfiguration> shopConfigs) {
        CoreService core = _app.getCoreService();
        for (ShopConfiguration shopConfig : shopConfigs) {
            int domainId = shopConfig.getDomainId();
            switch (shopConfig.getType()) {
            case PRIVATE:
                break;
            case USER:
                core.setUserDomainId(domainId);
                break;
            case ANALYTICS:
                core.setAnalyticsDomainId(domainId);
                break;
            case SHARED: {
                if (domainId != 0) {
                    throw new RuntimeException("invalid id for shared domain: " + domainId);
                }
                break;
            }
            default: {
                throw new RuntimeException("don't know what to do with shop config: " + shopConfig);
            }
            }
        }
    }

    /**
     * Searches the full list of every type; throws IllegalStateException if nothing is loaded and
     * returns null when no entry has the id.
     */
    public ShopConfiguration getShopConfiguration(int domainId) {
        return getShopConfiguration(getShopConfigurations(), domainId);
    }

    public List<ShopConfiguration> getShopConfigurations() {
        if (_shopConfigs == null) {
            throw new IllegalStateException("shop configurations not loaded");
        }

        return _shopConfigs;
    }

    /**
     * Builds a new list on each call holding only the PRIVATE configurations, the ones a user can
     * pick.
     */
    public List<ShopConfiguration> getSelectableShopConfigurations() {
        List<ShopConfiguration> result = new ArrayList<ShopConfiguration>();
        for (ShopConfiguration shopConfig : getShopConfigurations()) {
            if (shopConfig.getType() == DomainType.PRIVATE) {
                result.add(shopConfig);
            }
        }
        return result;
    }

    public int getSelectedShopId() {
        return _selectedShopConfig != null ? _selectedShopConfig.getDomainId() : -1;
    }

    public ShopConfiguration getSelectedShopConfiguration() {
        return _selectedShopConfig != null ? _selectedShopConfig : null;
    }

    public boolean isShopSelected() {
        return _selectedShopConfig != null;
    }

    /**
     * Requires a loaded list. It selects the new shop and refreshes the UI language at once, but
     * the core service and the user are only updated in commitShopChange. The current id set is
     * saved first, so the next setupShop compares against the list seen at this change. An unknown
     * shopId selects null.
     */
    public void startShopChange(int shopId) {

        // here we select the new shop, we remember the old shop however in case
        // of errors

        _isInShopChangeTransaction = true;

        // Stays null when no shop was selected, so a rollback then leaves the new selection in
        // place.
        _previousShopId = _selectedShopConfig != null ? _selectedShopConfig.getDomainId() : null;

        // remember the ids of the current shop configurations

        saveShopConfigIds(_shopConfigs);

        ShopConfiguration shopConfig = getShopConfiguration(shopId);
        selectShopConfiguration(shopConfig);
    }

    /**
     * Requires a selected shop. It clears the remembered id so a later rollback does nothing,
     * points the core private domain at the new shop, then stores its id and language on the user
     * and saves it.
     */
    public void commitShopChange() {

        // remember the newly selected shop

        _previousShopId = null;

        updateSelectedDomainId();

        int domainId = _selectedShopConfig.getDomainId();
        User user = _app.getUser_2();
        user.setSelectedShopId(domainId);
        user.setLanguage(_selectedShopConfig.getLanguage());
        user.save();

        _isInShopChangeTransaction = false;
    }

    /**
     * Reselecting also refreshes the UI language; the core private domain id is left alone because
     * startShopChange does not change it.
     */
    public void rollbackShopChange() {
        if (_previousShopId != null) {
            ShopConfiguration shopConfig = getShopConfiguration(_previousShopId);
            selectShopConfiguration(shopConfig);
            _previousShopId = null;
        }

        _isInShopChangeTransaction = false;
    }

    public boolean isInShopChangeTransaction() {
        return _isInShopChangeTransaction;
    }

    /**
     * Copies the selected shop's id into the core private domain; throws NullPointerException when
     * no shop is selected.
     */
    public void updateSelectedDomainId() {
        CoreService core = _app.getCoreService();
        int domainId = _selectedShopConfig.getDomainId();
        core.setPrivateDomainId(domainId);
    }

    private void selectShopConfiguration(ShopConfiguration shopConfig) {
        _selectedShopConfig = shopConfig;
        _app.updateUILanguage(_app.getApplicationContext());
    }

    /**
     * Linear scan returning the first match, or null when the list is empty or no entry has the
     * id.
     */
    private ShopConfiguration getShopConfiguration(List<ShopConfiguration> shopConfigs, int domainId) {
        ShopConfiguration result = null;
        for (ShopConfiguration shopConfig : shopConfigs) {
            if (shopConfig.getDomainId() == domainId) {
                result = shopConfig;
                break;
            }
        }

        return result;
    }

    /**
     * Compares the loaded ids with the stored ids as sets, so order and duplicates do not count.
     * With nothing stored yet, the current ids are stored and the shops count as unchanged.
     * Example: stored {3, 7} and loaded {7, 3} gives false; loaded {3, 7, 9} gives true.
     */
    private boolean haveShopsChanged(ShopConfigurationList shopConfigurationList) {
        boolean changed;

        Set<Integer> ids = new HashSet<Integer>();
        for (ShopConfiguration shopConfig : shopConfigurationList.getShopConfigurations()) {
            ids.add(shopConfig.getDomainId());
        }

        Set<Integer> oldIds = loadShopConfigIds();
        if (oldIds != null) {
            changed = !ids.equals(oldIds);
        } else {
            changed = false;
            saveShopConfigIds(Arrays.asList(shopConfigurationList.getShopConfigurations()));
        }
        return changed;
    }

    /**
     * Returns null when nothing was ever stored, which haveShopsChanged treats as a first run;
     * entries are parsed back from the decimal strings saveShopConfigIds writes.
     */
    private Set<Integer> loadShopConfigIds() {
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(
                "com.pelmeria.preferences", Context.MODE_PRIVATE);
        Set<String> strings = sharedPreferences.getStringSet(PREFERENCES_SHOP_CONFIG_IDS, null);
        Set<Integer> ids = null;
        if (strings != null) {
            ids = new HashSet<Integer>();
            for (String string : strings) {
                ids.add(Integer.parseInt(string));
            }
        }

        return ids;
    }

    /**
     * Ids are stored as strings because shared preferences hold string sets; the new set replaces
     * the old one, and apply writes it in the background.
     */
    private void saveShopConfigIds(List<ShopConfiguration> shopConfigs) {

        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences(
                "com.pelmeria.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Set<String> strings = new HashSet<String>();
        for (ShopConfiguration shopConfig : shopConfigs) {
            strings.add(String.valueOf(shopConfig.getDomainId()));
        }

        editor.putStringSet(PREFERENCES_SHOP_CONFIG_IDS, strings);
        editor.apply();
    }
}
