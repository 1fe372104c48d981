/*
 * Models the about resource, whose fields are ids of information entries. The getters turn those
 * ids into Information objects by looking them up in the shop's information list. The static load
 * methods fetch the model by id from the resource model manager and return, or subscribe to, its
 * lazily created Observable, which forwards update notices to AboutObserver. Every state change is
 * handed to that observable unchanged.
 */
package com.pelmeria.android.model.shop.about;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident32;
import com.pelmeria.android.ifxcore.model.ResourceModel;
import com.pelmeria.android.ifxcore.model.ResourceModelManager;
import com.pelmeria.android.ifxcore.model.ResourceModelObservable;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.information.Information;
import com.pelmeria.android.model.shop.information.InformationList;
import com.pelmeria.android.resources.ResourceId;

public class About extends ResourceModel<com.pelmeria.android.resources.about.About> {
    private Observable _observable;
    private InformationList _informationList;

    {
        // Runs during construction, so the app's shop must already be reachable when an About is
        // built. Every About looks up entries in that shop's one lazily created information list.
        _informationList = App.getInstance().getShop().getInformationList();
    }

    public static class Observable extends ResourceModelObservable<About, AboutObserver> {
        public Observable(About model) {
            super(model);
        }
        @Override
        public void notifyModelUpdated(AboutObserver observer, About model) {
            observer.onAboutUpdated(model);
        }
    }

    public static Observable load(int id) {
        ResourceModelManager manager = App.getInstance().getResourceModelManager();
        About about = (About) manager.getModel(ResourceId.ABOUT, new Ident32(id));
        return about.getObservable();
    }

    /**
     * Adds the observer with notifyNow set to true on the observable returned by load(id).
     */
    public static void load(int id, AboutObserver observer) {
        load(id).addObserver(observer, true);
    }

    public int getAboutId() {
        // The identifier is cast to Ident32, so an identifier of any other type raises
        // ClassCastException.
        return  ((Ident32)getId()).getId32();
    }

    public Integer getCompanyDetailsId() {
        return getInstance().getCompanyDetailsId();
    }

    public Information getCompanyDetails() {
        return getInformation(getCompanyDetailsId());
    }

    public Integer getContactId() {
        return getInstance().getContactId();
    }

    public Information getContact() {
        return getInformation(getContactId());
    }

    public Integer getCostsInfoId() {
        return getInstance().getCostsInfoId();
    }

    public Information getCostsInfo() {
        return getInformation(getCostsInfoId());
    }

    public Integer getTermsConditionsId() {
        return getInstance().getTermsConditionsId();
    }

    public Information getTermsConditions() {
        return getInformation(getTermsConditionsId());
    }

    /**
     * A null id yields null without a lookup; for example, a resource with no contact id makes
     * getContact return null.
     */
    private Information getInformation(Integer infoId) {
        return
            infoId != null?
                _informationList.getInformation(infoId) :
                null
        ;
    }

    public Observable getObservable() {
        if(_observable == null) {
            _observable = new Observable(this);
        }
        return _observable;
    }

    public void addObserver(AboutObserver observer, boolean notifyNow) {
        getObservable().addObserver(observer, notifyNow);
    }

    public void removeObserver(AboutObserver observer) {
        getObservable().removeObserver(observer);
    }


    /**
     * Unlike Shop, which reacts only to available states, every state is forwarded here, so
     * observers also hear about states that are not available.
     */
    @Override
    protected void onStateChanged(ResourceModelState resourceModelState) {
        getObservable().notifyOnStateChanged(resourceModelState);
    }

}
