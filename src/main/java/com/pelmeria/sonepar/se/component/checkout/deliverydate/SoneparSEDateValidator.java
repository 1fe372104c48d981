/*
 * Decides whether a picked day is deliverable by matching it against the model's delivery dates.
 * Only year and day-of-year are compared, so time of day never matters, and an empty date list
 * rejects every day.
 */
package com.pelmeria.sonepar.se.component.checkout.deliverydate;

import com.pelmeria.android.common.datepicker.DateValidator;

import java.util.Calendar;

public class SoneparSEDateValidator implements DateValidator {

    private SoneparSEDeliveryDateModel _deliveryDateModel;

    public SoneparSEDateValidator(SoneparSEDeliveryDateModel deliveryDateModel) {
        this._deliveryDateModel = deliveryDateModel;
    }

    @Override
    public boolean isValid(Calendar date) {

        boolean valid = false;
        // Stops at the first match. For example, 10:00 and 23:59 on the same date count as equal.
        for (Calendar deliveryDate : this._deliveryDateModel.getDeliveryDates()) {
            if (date.get(Calendar.YEAR) == deliveryDate.get(Calendar.YEAR)) {
                if (date.get(Calendar.DAY_OF_YEAR) == deliveryDate.get(Calendar.DAY_OF_YEAR)) {
                    valid = true;
                    break;
                }
            }
        }

        return valid;
    }
}
