/*
 * Accepts a date only when it is at or after midnight at the start of the day after construction
 * and falls on neither a Saturday nor a Sunday.
 */
package com.pelmeria.android.common.datepicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DateValidator which ensures dates are from tomorrow onwards and not part of the weekend.
 * 
 */
public class NoWeekendFutureDateValidator
        implements DateValidator
{

    public NoWeekendFutureDateValidator()
    {
        GregorianCalendar tomorrow = new GregorianCalendar();

        tomorrow.set(Calendar.MILLISECOND, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.HOUR, 0);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);

        // The boundary is fixed when the validator is created, so an instance kept past midnight
        // still uses the old tomorrow.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        _tomorrow = tomorrow;
    }

    @Override
    public boolean isValid(Calendar selectedCalendar)
    {
        // Example: created on a Friday, tomorrow is Saturday midnight; Saturday and Sunday then
        // fail as weekend days, so Monday is the first valid date.
        return (selectedCalendar.after(_tomorrow)
                || selectedCalendar.equals(_tomorrow))
                && !isWeekend(selectedCalendar);
    }

    private boolean isWeekend(Calendar calendar)
    {
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        return (day == Calendar.SATURDAY || day == Calendar.SUNDAY);
    }

    //
    // Private Data
    //

    private Calendar _tomorrow;
}
