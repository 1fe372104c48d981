/*
 * Receives the date a model has just stored, or null when it was cleared.
 */
package com.pelmeria.android.common.datepicker;

import java.util.Calendar;

public interface OnDateSelectedListener {

    public void onDateSelected(Calendar calendar);
}
