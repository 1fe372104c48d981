/*
 * Adds the list of deliverable days, which bound the picker and drive validation.
 */
package com.pelmeria.sonepar.se.component.checkout.deliverydate;

import com.pelmeria.android.component.checkout.deliverydate.DeliveryDateModel;

import java.util.Calendar;
import java.util.List;

public interface SoneparSEDeliveryDateModel extends DeliveryDateModel {
    List<Calendar> getDeliveryDates();
}
