/*
 * Keeps the picked date as a Calendar under one path of a KeyValueModel and tells a single
 * listener on every set, including a set to null. getDate reads straight from the store each time;
 * the initial date is only a fallback the caller supplies.
 */
package com.pelmeria.android.common.datepicker;

import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.android.util.IfxAssert;

import java.util.Calendar;

/**
 * Implementation of DatePickerModel. Stores a Calendar value in the KeyValueModel at the supplied
 * path.
 * 
 */
public class CalendarDatePickerModel
        implements DatePickerModel {

    public CalendarDatePickerModel(KeyValueModel keyValueModel, String path, Calendar initialDate)
    {
        _keyValueModel = keyValueModel;
        _path = path;

        _initialDate = initialDate;
    }

    @Override
    public Calendar getInitialDate()
    {
        return _initialDate;
    }

    @Override
    public Calendar getDate()
    {
        // A missing value gives null, meaning no date is selected; any other non-Calendar value is
        // checked by the assertion.
        Object object = _keyValueModel.getValue(_path);
        if (object != null)
        {
            IfxAssert.assertTrue(object instanceof Calendar, "Not a Calendar: "
                    + object.getClass().getName());
        }

        return (Calendar)object;
    }

    @Override
    public void setDate(Calendar calendar)
    {
        // The value is stored before the listener runs, so a listener that calls getDate sees the
        // new date.
        _keyValueModel.setValue(_path, calendar);

        _listener.onDateSelected(calendar);
    }

    @Override
    public void setOnDateSelectedListener(OnDateSelectedListener listener)
    {
        _listener = listener;
    }

    private KeyValueModel _keyValueModel;
    private String _path;
    private Calendar _initialDate;
    private OnDateSelectedListener _listener;
}
