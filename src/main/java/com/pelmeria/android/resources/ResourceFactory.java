/*
 * Builds resource objects for the app. Address and contract creation go through factories that are
 * built on first request, each from the resource that the app's core service returns for its id,
 * and reused after that. createInstance instead looks up any resource id and creates its class
 * reflectively.
 */
package com.pelmeria.android.resources;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.resources.address.Address;
import com.pelmeria.android.resources.address.AddressFactory;
import com.pelmeria.android.resources.contract.Contract;
import com.pelmeria.android.resources.contract.ContractFactory;

public class ResourceFactory {

    private App _app;

    private AddressFactory _addressFactory;
    private ContractFactory _contractFactory;

    public ResourceFactory(App app) {
        _app = app;
    }

    public Address createAddress() {
        return getAddressFactory().createAddress();
    }

    public Contract createContract() {
        return getContractFactory().createContract();
    }

    public Address createAddress(com.pelmeria.xml.types.Address soapAddress) {
        return getAddressFactory().buildAddress(soapAddress);
    }

    public AddressFactory getAddressFactory() {
        // The core service is asked only once; later calls reuse the cached factory.
        if (_addressFactory == null) {
            Resource modelResource =
                    _app.getCoreService().getResource(ResourceId.ADDRESS);
            _addressFactory = new AddressFactory(modelResource);
        }
        return _addressFactory;
    }

    public ContractFactory getContractFactory() {
        if (_contractFactory == null) {
            Resource modelResource =
                    _app.getCoreService().getResource(ResourceId.CONTRACT);
            _contractFactory = new ContractFactory(modelResource);
        }
        return _contractFactory;
    }

    public Object createInstance(int resourceId) {
        Resource resource = _app.getCoreService().getResource(resourceId);
        Class<?> resourceInfoClass = resource.getResourceClass();
        try {
            // The resource class needs an accessible no-argument constructor; any failure is
            // rethrown unchecked with the same message and the original exception as cause.
            return resourceInfoClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
