package com.pelmeria.android.common.widget;

import android.widget.DatePicker;

import java.util.Calendar;

public class MinMaxDateChangedListener
        implements DatePicker.OnDateChangedListener {

    private Calendar _minDate;
    private Calendar _maxDate;
    private boolean _updating;

    /**
     * Sets a max date in milliseconds that will be valid in the date picker.
     */
    public void setMaxDate(long maxDate) {
        _maxDate = Calendar.getInstance();
        _maxDate.setTimeInMillis(maxDate);
        // HOUR is the 12-hour field and milliseconds are not cleared, so comparisons can still
        // differ within a day.
        _maxDate.set(Calendar.HOUR, 0);
        _maxDate.set(Calendar.MINUTE, 0);
        _maxDate.set(Calendar.SECOND, 0);
    }

    /**
     * Sets a min date in milliseconds that will be valid in the date picker.
     */
    public void setMinDate(long minDate) {
        _minDate = Calendar.getInstance();
        _minDate.setTimeInMillis(minDate);
        _minDate.set(Calendar.HOUR, 0);
        _minDate.set(Calendar.MINUTE, 0);
        _minDate.set(Calendar.SECOND, 0);
    }

    /**
     * Sets the date back to the min or max date if necessary.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Locks out changed events that originate from the anchoring behavior
        if ( !_updating ) {
            // updateDate below fires this listener again; the flag stops that call from
            // re-entering.
            _updating = true;

            // Get a calendar for the change that just happened
            Calendar current = Calendar.getInstance();
            current.set(Calendar.YEAR, year);
            current.set(Calendar.MONTH, month);
            current.set(Calendar.DAY_OF_MONTH, day);
            current.set(Calendar.HOUR, 0);
            current.set(Calendar.MINUTE, 0);
            current.set(Calendar.SECOND, 0);

            // Correct the date if necessary
            if ( _minDate != null ) {
                // A date before the minimum snaps back to the minimum date.
                if ( current.before(_minDate) ) {
                    view.updateDate(
                            _minDate.get(Calendar.YEAR),
                            _minDate.get(Calendar.MONTH),
                            _minDate.get(Calendar.DAY_OF_MONTH));
                }
            }

            // Correct the date if necessary
            if ( _maxDate != null ) {
                // A date after the maximum snaps to the maximum date.
                if ( current.after(_maxDate) ) {
                    view.updateDate(
                            _maxDate.get(Calendar.YEAR),
                            _maxDate.get(Calendar.MONTH),
                            _maxDate.get(Calendar.DAY_OF_MONTH));
                }
            }

            _updating = false;
        }
    }
}
