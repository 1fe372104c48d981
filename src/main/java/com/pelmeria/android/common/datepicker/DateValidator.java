package com.pelmeria.android.common.datepicker;

import java.util.Calendar;

/**
 * Interface for determine if a date is valid (typically enabled) or not when a DatePicker is used.
 * 
 */
public interface DateValidator {

    /**
     * Receives a date at midnight local time, as built by the dialog.
     */
    public boolean isValid(Calendar selectedDate);
}
