/*
 * Wraps the user's address list in a sorted view whose first entry is chosen from user and
 * contract data. The constructor installs the component factory's address sorter as comparator and
 * registers as an observer of the user and of the user's contract list. Each callback stores its
 * data and calls update, which re-sorts and notifies only once contracts and user data have both
 * arrived at least once. The first id is the selected contract's delivery address when that id is
 * among the current addresses; otherwise it is the user's default delivery address.
 */
package com.pelmeria.sonepar.component.account.address;

import com.pelmeria.android.App;
import com.pelmeria.android.component.account.address.AddressSorter;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.UserObserver;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractListObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatically sorts the addresses contained in EntityList.
 * Seller specific list of delivery addresses.
 * It is possible to set the first addressId.
 */
public class SoneparSortedAddressList extends EntityList<Address>
        implements UserObserver, ContractListObserver {

    private final static boolean LOG_DEBUG = false;

    /**
     * Stays null until the first contract callback, and update reads null as contracts not yet
     * known.
     */
    private List<Contract> _contracts;
    /**
     * Set by the first user callback and never reset.
     */
    private boolean _userLoaded;
    private IdentByteArray _defaultDeliveryAddressId;
    private IdentByteArray _selectedContractId;
    private AddressSorter _sorter;


    public SoneparSortedAddressList(EntityList<Address> addressList) {
        super(addressList);
        _sorter = App.getInstance().getComponentFactory().createAddressSorter();
        setComparator(_sorter);

        User user = App.getInstance().getUser_2();
        // The sorter is already in place here, so update can use it if a callback arrives during
        // registration.
        user.addObserver(this, true);
        user.getContractList().addObserver(this, true);
    }

    @Override
    public void onContractsUpdated(List<Contract> contracts) {
        _contracts = contracts;
        update();
    }

    @Override
    public void onUserUpdated(User user) {
        _userLoaded = true;
        _defaultDeliveryAddressId = user.getDefaultDeliveryAddressId();
        _selectedContractId = user.getSelectedContractId();
        update();
    }

    protected void update() {
        // For example, if contracts arrive first, nothing happens until the user update also
        // arrives; the sort then runs, and it runs again on every later callback.
        if (_contracts != null && _userLoaded) {
            // now we have all data
            IdentByteArray firstAddressId = getFirstAddressId(getEntities());

            // The sorter needs the first id before updateEntitiesAndNotify re-sorts.
            _sorter.setFirstAddressId(firstAddressId);

            updateEntitiesAndNotify();
        }
    }

    /**
     * Returns the ID of the address that should be placed first in the list:
     * the delivery address of the selected contract if it exists in the list,
     * otherwise the default delivery address.
     *
     * @param addresses current addresses unsorted
     * @return IdentByteArray first id in list
     */
    protected IdentByteArray getFirstAddressId(List<Address> addresses) {
        IdentByteArray firstAddressId = null;

        // Ids of the current unsorted entities, used only for membership checks below.
        List<IdentByteArray> existingAddressIds = new ArrayList<IdentByteArray>();
        for (Address address : addresses) {
            existingAddressIds.add(address.getId());
        }

        if (_contracts != null && _selectedContractId != null) {
            Contract contract = findContract(_contracts, _selectedContractId);

            if (contract != null) {
                if (isValidAddressId(contract.getDeliveryAddressId(), existingAddressIds)) {
                    firstAddressId = contract.getDeliveryAddressId();
                }
            }
        }

        // This also catches null. With no selected contract, no matching contract, or a delivery
        // id missing from the list, the default id is used, which is not itself checked and may be
        // null.
        if (!isValidAddressId(firstAddressId, existingAddressIds)) {
            firstAddressId = _defaultDeliveryAddressId;
        }

        return firstAddressId;
    }

    private Contract findContract(List<Contract> contracts, IdentByteArray id) {
        Contract result = null;
        for (Contract contract : contracts) {
            // The first contract whose id equals the selected id wins. The result is null when
            // none matches or the list is empty.
            if (contract.getId().equals(id)) {
                result = contract;
                break;
            }
        }
        return result;
    }

    protected boolean isValidAddressId(IdentByteArray addressId, List<IdentByteArray> existingAddressIds) {
        // Null is never valid. Any other id is valid only if it equals an existing id, so with an
        // empty address list every id is invalid.
        boolean isValid = addressId != null;

        if (isValid) {
            isValid = false;

            for (IdentByteArray existingAddressId : existingAddressIds) {
                if (addressId.equals(existingAddressId)) {
                    isValid = true;
                    break;
                }
            }
        }

        return isValid;
    }
}
