/*
 * Keeps the picked date in a KeyValueModel as an XMLGregorianCalendar holding year, month and day,
 * converting to and from Calendar at this boundary. Reads convert the stored value with
 * toGregorianCalendar, writes copy the three date fields into a new value, and null clears it. The
 * listener is given the Calendar that was passed in, not the stored value.
 */
package com.pelmeria.android.common.datepicker;

import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.android.util.IfxAssert;
import com.pelmeria.android.util.xml.datatype.DatatypeFactoryImpl;

import java.util.Calendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An implementation of DatePickerModel that stores the selected date in the KeyValueModel as an
 * XMLGregorianCalendar.
 * 
 */
public class XmlGregorianCalendarDatePickerModel
        implements DatePickerModel
{

    public XmlGregorianCalendarDatePickerModel(KeyValueModel keyValueModel, String path, Calendar initialDate)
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
        Object object = _keyValueModel.getValue(_path);
        if (object != null)
        {
            IfxAssert.assertTrue(object instanceof XMLGregorianCalendar, "Not a XMLGregorianCalendar: "
                    + object.getClass().getName());
        }

        XMLGregorianCalendar xgCalendar = (XMLGregorianCalendar)object;

        Calendar calendar;
        if (xgCalendar != null)
        {
            // Only year, month and day are written by setDate, so the time of day of the Calendar
            // originally set is not recovered.
            calendar = xgCalendar.toGregorianCalendar();
        }
        else
        {
            calendar = null;
        }

        return calendar;
    }

    @Override
    public void setDate(Calendar calendar)
    {
        XMLGregorianCalendar xgCalendar = null;
        if (calendar != null)
        {
            xgCalendar = DatatypeFactoryImpl.newXMLGregorianCalendar();
            // Example: 15 March 2014 as a Calendar has MONTH 2, so the stored value gets year
            // 2014, month 3 and day 15.
            xgCalendar.setYear(calendar.get(Calendar.YEAR));

            // XMLGregorianCalendar is 1 indexed - not zero indexed like Calendar.
            xgCalendar.setMonth(calendar.get(Calendar.MONTH) + 1);

            xgCalendar.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        }

        // Passing null stores null under the path, which getDate then reads as no date.
        _keyValueModel.setValue(_path, xgCalendar);

        _listener.onDateSelected(calendar);
    }

    @Override
    public void setOnDateSelectedListener(OnDateSelectedListener listener)
    {
        _listener = listener;
    }

    //
    // Private Data
    //

    private KeyValueModel _keyValueModel;
    private String _path;
    private Calendar _initialDate;
    private OnDateSelectedListener _listener;

}
