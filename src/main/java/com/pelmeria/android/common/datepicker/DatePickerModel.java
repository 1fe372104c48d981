package com.pelmeria.android.common.datepicker;

import java.util.Calendar;

/**
 * Model to encapsulate a selected date.
 * 
 */
public interface DatePickerModel {

    /**
     * Must be set before setDate, which notifies it unconditionally.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener);

    /** The initial date. */
    public Calendar getInitialDate();

    /** Return the selected date, or null if no date has been selected. */
    public Calendar getDate();

    /** Set the date or null of no date has been selected. */
    public void setDate(Calendar calendar);
}
