/*
 * Holds the local shop user's credentials, session, language, role and checkout selections, and
 * persists them as one record through the core service's ResourceManager. save and load store and
 * read that record under a fixed key. serialize and deserialize define its binary layout.
 * deserialize also upgrades records in older layouts by reading what they hold and saving again at
 * once. Login state depends on principal and password together, and the role falls back to a
 * lazily built default.
 */
package com.pelmeria.android.resources.user;

import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.ResourceManager;
import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.resources.principal.Principal;
import com.pelmeria.android.resources.principal.PrincipalFactory;
import com.pelmeria.android.resources.principal.SimplePrincipal;

import java.io.IOException;

public class LocalUser implements SerializableResource {

    private static final boolean LOG_DEBUG = false;

    /**
     * serialize writes this first and deserialize uses it to pick the layout. A change to the
     * written fields therefore needs a new value here plus a branch that still reads records
     * stored under this one.
     */
    private static final String VERSION = "4";

    private static final String CRYPT_KEY = "CRYPT_KEY_PLACEHOLDER";

    private static final String USER_KEY = "user";

    public static final int USER_ACCOUNT_TYPE_PRIVATE = 0;

    public static final int USER_ACCOUNT_TYPE_COMPANY = 1;

    /**
     * Static and not persisted, so it is shared by every instance and is false at process start.
     * clearCredentials sets it true, and setPrincipal with a non-null value sets it false.
     * deserialize assigns _principal directly and leaves it unchanged.
     */
    private static boolean _anonymous;

    protected App _app = App.getInstance();

    protected Principal _principal;

    protected String _password;

    protected String _language;

    protected int _accountType;

    protected byte _selectedDeliveryAddressId[];

    protected byte _selectedPaymentMethodId[];

    protected int _selectedDeliveryMethodIndex;

    /**
     * Records from the oldest layout carry no shop id and keep this default.
     */
    protected int _selectedShopId = App.AUTOSENSE_SHOPID;

    protected int _shopConfigurationsHash;

    protected String _sessionId;

    protected Role _role;

    protected App getApp() {
        return _app;
    }

    public int getSelectedShopId() {
        return _selectedShopId;
    }

    public void setSelectedShopId(int selectedShopId) {
        _selectedShopId = selectedShopId;
    }

    /**
     * Both values are needed, so a principal with a null password counts as logged out.
     */
    public boolean isLoggedIn() {
        return _principal != null && _password != null;
    }

    public Principal getPrincipal() {
        return _principal;
    }

    public String getPassword() {
        return _password;
    }

    public String getLanguage() {
        return _language;
    }

    public int getAccountType() {
        return _accountType;
    }

    public byte[] getSelectedDeliveryAddressId() {
        return _selectedDeliveryAddressId;
    }

    public int getSelectedDeliveryMethodIndex() {
        return _selectedDeliveryMethodIndex;
    }

    /**
     * A null principal leaves the anonymous flag as it was.
     */
    public void setPrincipal(Principal _principal) {
        if (_principal != null) {
            _anonymous = false;
        }
        this._principal = _principal;
    }

    public void setPassword(String _password) {
        this._password = _password;
    }

    public void setLanguage(String _language) {
        this._language = _language;
    }

    public void setAccountType(int _accountType) {
        this._accountType = _accountType;
    }

    public void setSelectedDeliveryAddressId(byte[] _selectedDeliveryAddressId) {
        this._selectedDeliveryAddressId = _selectedDeliveryAddressId;
    }

    public void setSelectedDeliveryMethodIndex(int index) {
        this._selectedDeliveryMethodIndex = index;
    }

    public void setSelectedPaymentMethodId(byte[] id) {
        _selectedPaymentMethodId = id;
    }

    public byte[] getSelectedPaymentMethodId() {
        return _selectedPaymentMethodId;
    }

    public void setShopConfigurationsHash(int shopSpecifierHash) {
        _shopConfigurationsHash = shopSpecifierHash;
    }

    public int getShopConfigurationsHash() {
        return _shopConfigurationsHash;
    }

    @Override
    public void deserialize(ResourceReader reader) throws IOException {
        // The version string selects one of four layouts. "4" is the current one, and any
        // unrecognised value is read as the oldest layout.
        String version = reader.readString((short) 1, false);

        if (version.equals(VERSION)) {
            boolean hasPrincipal = reader.readBoolean();
            if (hasPrincipal) {
                // Read only when the flag written by serialize was true; otherwise _principal
                // keeps its current value.
                _principal = PrincipalFactory.deserialize(reader);
            }
            _password = reader.readString((short) 1, true);
            _language = reader.readString((short) 1, false);
            _sessionId = reader.readString((short) 1, true);
            _selectedShopId = reader.readInt();
            _accountType = reader.readInt();
            _selectedDeliveryAddressId = reader.readByteArray((short) 0, true);
            _selectedPaymentMethodId = reader.readByteArray((short) 0, true);
            _selectedDeliveryMethodIndex = reader.readInt();
            _shopConfigurationsHash = reader.readInt();
            // Role data always follows the hash, because serialize writes it through getRole even
            // when no role was set.
            _role = new Role(null);
            _role.deserialize(reader);
        } else if (version.equals("3.3")) {
            // This layout stores a plain user name, wrapped here in a SimplePrincipal. Account
            // type, selections, hash and role are absent, so they keep their defaults until the
            // save below writes them in the current layout. The next load then takes the "4"
            // branch.
            String username = reader.readString((short) 1, true);
            _principal = new SimplePrincipal(username);
            _password = reader.readString((short) 1, true);
            // Skips a boolean stored in this layout that this class does not keep.
            reader.readBoolean();
            _language = reader.readString((short) 1, false);
            _sessionId = reader.readString((short) 1, true);
            _selectedShopId = reader.readInt();

            // re-store in the current version
            save();
        } else if (version.equals("3.1") || version.equals("3.2")) {
            // Same as the 3.3 layout but without a session id.
            String username = reader.readString((short) 1, true);
            _principal = new SimplePrincipal(username);
            _password = reader.readString((short) 1, true);
            reader.readBoolean();
            _language = reader.readString((short) 1, false);
            _selectedShopId = reader.readInt();

            // re-store in the current version
            save();
        } else {
            // any other older version
            String username = reader.readString((short) 1, true);
            // Only user name and password exist here. Language stays null, which serialize writes
            // as an empty string when this record is saved.
            _principal = new SimplePrincipal(username);
            _password = reader.readString((short) 1, true);

            // re-store in the current version
            save();
        }
    }

    @Override
    public void serialize(ResourceWriter writer) throws IOException {
        writer.writeString(VERSION, (short) 1, false);
        // The write order matches deserialize's current-version branch field for field, and both
        // sides must change together.
        boolean hasPrincipal = _principal != null;
        writer.writeBoolean(hasPrincipal);

        if (hasPrincipal) {
            _principal.serialize(writer);
        }

        writer.writeString(_password, (short) 1, true);
        // A null language is written as an empty string instead.
        if (_language != null)
            writer.writeString(_language, (short) 1, false);
        else
            writer.writeString("", (short) 1, false);
        writer.writeString(_sessionId, (short) 1, true);
        writer.writeInt(_selectedShopId);
        writer.writeInt(_accountType);
        writer.writeByteArray(_selectedDeliveryAddressId, (short) 0, true);
        writer.writeByteArray(_selectedPaymentMethodId, (short) 0, true);
        writer.writeInt(_selectedDeliveryMethodIndex);
        writer.writeInt(_shopConfigurationsHash);
        // getRole builds the default role when none is set, so the role block is always present
        // for the reader's Role.deserialize.
        getRole().serialize(writer);
    }

    /**
     * Returns null when the resource manager is missing or loading throws, including a failed cast
     * or decode, so every caller has to handle null.
     */
    public static LocalUser load() {
        ResourceManager rm = App.getInstance().getCoreService().getResourceManager();
        if (rm == null) {
            Log.w("IFXShop", "LocalUser.load(): cannot load user because core service is not running");
            return null;
        }

        try {
            // Uses the same key and CRYPT_KEY as save, so it reads back what save stored.
            return (LocalUser) rm.loadSerializable(USER_KEY, LocalUser.class, CRYPT_KEY);
        } catch (Exception exc) {
            Log.e("IFXShop", "Could not load local user: " + exc.getMessage(), exc);
            return null;
        }
    }

    /**
     * Also called from deserialize when an old record is upgraded. Returns false instead of
     * throwing on any failure.
     */
    public boolean save() {
        ResourceManager rm = App.getInstance().getCoreService().getResourceManager();
        if (rm == null) {
            Log.w("IFXShop", "LocalUser.save(): cannot save user because core service is not running");
            return false;
        }

        try {
            rm.storeSerializable(USER_KEY, this, CRYPT_KEY);
        } catch (Exception exc) {
            Log.e("IFXShop", "Could not save user: " + exc.getMessage(), exc);
            return false;
        }
        return true;
    }

    /**
     * Changes memory only; nothing is persisted until save is called. Shop id, language, hash and
     * checkout selections are kept.
     */
    public void clearCredentials() {
        _accountType = USER_ACCOUNT_TYPE_PRIVATE;
        _principal = null;
        _password = null;
        _sessionId = null;
        _role = null;
        _anonymous = true;
    }

    /**
     * Drops the checkout selections first, then the credentials. Shop id, language and
     * configuration hash survive.
     */
    public void clearUserData() {
        _selectedDeliveryAddressId = null;
        _selectedPaymentMethodId = null;
        _selectedDeliveryMethodIndex = 0;
        clearCredentials();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("User: ");
        sb.append("principal=").append(_principal);
        sb.append(", password=").append(_password);
        sb.append(", language=").append(_language);
        sb.append(", sessionId=").append(_sessionId);
        sb.append(", selectedShopId=").append(_selectedShopId);
        sb.append(", accountType=").append(_accountType);
        sb.append(", shopSpecifierHash=").append(_shopConfigurationsHash);
        return sb.toString();
    }

    public String getSessionId() {
        return _sessionId;
    }

    public void setSessionId(String sessionId) {
        _sessionId = sessionId;
    }

    /**
     * Builds the default role once and keeps it. After setRole(null) or clearCredentials, the next
     * call builds a fresh one.
     */
    public Role getRole() {
        if (_role == null) {
            _role = _app.getRoleFactory().buildDefaultRole();
        }
        return _role;
    }

    public void setRole(Role role) {
        _role = role;
    }

    public boolean hasPermission(Permission permission) {
        Role role = getRole();
        return role.hasPermission(permission);
    }

    public boolean isAnonymous() {
        return _anonymous;
    }

}
