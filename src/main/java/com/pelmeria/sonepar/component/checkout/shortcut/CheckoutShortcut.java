/*
 * Derives a one-step checkout proposal from the current user's data: a delivery address, a
 * delivery method, a part-delivery flag and a date. It listens to the user, the user's address
 * list and the selected contract. Each callback marks its source as loaded and reruns update,
 * which fills the proposal only once all three have reported. Observers get
 * onFastCheckoutModelUpdated after each completed update, and also at registration if they ask for
 * it and the data is already loaded.
 */
package com.pelmeria.sonepar.component.checkout.shortcut;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.model.Observable;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.UserObserver;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.address.AddressList;
import com.pelmeria.android.model.user.address.AddressListObserver;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.SelectedContract;
import com.pelmeria.android.model.user.contract.SelectedContractObserver;
import com.pelmeria.sonepar.resources.SoneparUserFields;

import java.util.Date;
import java.util.List;

public class CheckoutShortcut implements AddressListObserver, UserObserver, Observable.Notifier<CheckoutShortcut.Observer>, SelectedContractObserver {
    
    private final static boolean LOG_DEBUG = false;

    private Observable<Observer> _observable;

    private Address _address;

    private IdentByteArray _deliveryMethodId;

    /**
     * Boxed so that null means the user fields gave no default; isPartDelivery maps null to false.
     */
    private Boolean _partDelivery;
    
    private Date _deliveryDate;

    /**
     * Each loaded flag is set by its own callback and never cleared, so once all three are true
     * every later callback recomputes the proposal.
     */
    private boolean _addressesLoaded;

    private boolean _userLoaded;

    private boolean _selectedContractLoaded;

    private CheckoutShortcutModel _checkoutModel;

    public interface Observer {
        void onFastCheckoutModelUpdated(CheckoutShortcut fastCheckout);
    }

    /**
     * Registers with notify set on all three sources; the proposal fields stay null until every
     * source has called back.
     */
    public CheckoutShortcut(CheckoutShortcutModel model) {
        _checkoutModel = model;
        _observable = new Observable<Observer>(this);
        
        User user = App.getInstance().getUser_2();
        user.addObserver(this, true);
        user.getAddressList().addObserver(this, true);
        user.getSelectedContract().addObserver(this, true);
    }

    /**
     * The immediate callback lets a late observer see a proposal that was already computed; before
     * loading completes it waits for the next update.
     */
    public void addObserver(Observer observer, boolean notify) {
        _observable.addObserver(observer);

        if ((notify) && (isLoaded())) {
            observer.onFastCheckoutModelUpdated(this);
        }
    }

    /**
     * The notify flag is not used here.
     */
    public void removeObserver(Observer observer, boolean notify) {
        _observable.removeObserver(observer);
    }

    private boolean isLoaded() {
        return (_addressesLoaded) && (_selectedContractLoaded) && (_userLoaded);
    }

    /**
     * Prefers the delivery address id of the selected contract's model and falls back to the
     * user's default delivery address id only when that gave no address.
     */
    private void update() {
        User user = App.getInstance().getUser_2();

        if (isLoaded()) {
            AddressList addressList = user.getAddressList();
            
            SelectedContract selectedContract = user.getSelectedContract();
            
            if (selectedContract != null) {
                Contract.Observable contract = selectedContract.getContract();
                if (contract != null) {
                    Contract contractModel = contract.getModel();
                    if (contractModel != null) {
                        IdentByteArray addressId = contractModel.getDeliveryAddressId();
                        _address = addressList.getAddress(addressId);
                    }
                }
            }
            
            if (_address == null) {
                IdentByteArray addressId = user.getDefaultDeliveryAddressId();
                _address = addressList.getAddress(addressId);
            }
            
            SoneparUserFields fields = (SoneparUserFields) user.getFields();
            IdentByteArray deliveryMethodId = fields.getDefaultDeliveryMethodId();
            //If DeliveryMethod from user not in list, deliveryMethodId will still be null
            if (_checkoutModel.getDeliveryMethod(deliveryMethodId) != null) {
                // Assigned only when the model knows the method, so a user default missing from
                // the model leaves the previous value, null at first.
                _deliveryMethodId = deliveryMethodId;
            }
            _partDelivery = fields.getDefaultPartDelivery();
            // The date is the time of this update; no user default is read for it.
            _deliveryDate = new Date();
            
            _observable.postNotifyObservers(0);
        }
    }

    public Address getAddress() {
        return _address;
    }

    public Boolean getPartDelivery() {
        return _partDelivery;
    }

    /**
     * False while loading, or when the address, the method or the part-delivery flag could not be
     * resolved; the view controller uses it to enable the shortcut row.
     */
    public boolean isFastCheckoutAllowed() {
        return (_address != null) && (_deliveryMethodId != null) && (_partDelivery != null);
    }
    
    public IdentByteArray getDeliveryAddressId() {
        return (_address != null) ? _address.getId() : null;
    }
    
    public IdentByteArray getDeliveryMethodId() {
        return _deliveryMethodId;
    }
    
    public boolean isPartDelivery() {
        return (_partDelivery != null) ? _partDelivery : false;
    }
    
    public Date getDeliveryDate() {
        return _deliveryDate;
    }

    @Override
    public void onAddressesUpdated(List<Address> adressList) {
        _addressesLoaded = true;
        update();
    }

    @Override
    public void onUserUpdated(User user) {
        _userLoaded = true;
        update();
    }

    @Override
    public void onSelectedContractUpdated(SelectedContract selectedContract) {
        _selectedContractLoaded = true;
        update();
    }

    @Override
    public void notifyObserver(Observer observer, int what, Object arg) {
        observer.onFastCheckoutModelUpdated(this);
    }

}
