/*
 * Wraps the platform DatePickerDialog so that a DateValidator decides whether the positive button
 * is enabled for the date being shown, and writes the outcome into a DatePickerModel. The Builder
 * takes the start date from the model, falling back to its initial date, and wires an
 * OnDateSetListener that stores the set date as a GregorianCalendar. The dialog re-validates on
 * every date change, and pressing the negative button clears the model by setting null.
 */
package com.pelmeria.android.common.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Replacement for DatePickerDialog in the case where there is a restricted subset of valid dates
 * (or dates that would be selectable.)
 * <p>
 * Usage:
 * 
 * <pre>
 * // @formatter:off
 * CustomDatePickerDialog.Builder builder = new CustomDatePickerDialog.Builder(context);
 * 
 * DatePickerModel model = new CalendarDatePickerModel(_model, Model.getStartDateXPath(), new GregorianCalendar(2014, 0, 1));
 * builder.setDatePickerModel(model);
 * 
 * // This line restricts selection to future weekdays. In effect - essentially any 
 * // custom code can be run which determines if a date is selectable.
 * builder.setDateValidator(new NoWeekendFutureDateValidator());
 * 
 * CustomDatePickerDialog dialog = builder.build();
 * dialog.show();
 * // @formatter:on
 * </pre>
 * 
 */
public class CustomDatePickerDialog
        extends DatePickerDialog
{

    public static class Builder
    {
        public Builder(Context context)
        {
            _context = context;
        }

        public DateValidator getDateValidator()
        {
            return _dateValidator;
        }

        public void setDateValidator(DateValidator dateValidator)
        {
            _dateValidator = dateValidator;
        }

        public DatePickerModel getDatePickerModel()
        {
            return _datePickerModel;
        }

        public void setDatePickerModel(DatePickerModel datePickerModel)
        {
            _datePickerModel = datePickerModel;
        }

        /**
         * A model must be set before build and must give a non-null initial date when it holds no
         * stored date; the validator may be left null, which allows every date.
         */
        public CustomDatePickerDialog build()
        {
            int year;
            int month;
            int dayOfMonth;

            Calendar initialDate = _datePickerModel.getDate();
            if (initialDate == null)
            {
                initialDate = _datePickerModel.getInitialDate();
            }

            year = initialDate.get(Calendar.YEAR);
            // Calendar.MONTH is zero based, as the DatePicker expects, so it passes through
            // unchanged; January is 0.
            month = initialDate.get(Calendar.MONTH);
            dayOfMonth = initialDate.get(Calendar.DAY_OF_MONTH);

            OnDateSetListener callBack = new OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                {
                    // The new calendar is in the default time zone with its time at midnight.
                    GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                    _datePickerModel.setDate(calendar);
                }
            };

            CustomDatePickerDialog dialog =
                    new CustomDatePickerDialog(_context, callBack, _dateValidator, _datePickerModel, year,
                            month, dayOfMonth);

            return dialog;
        }

        private Context _context;
        private DatePickerModel _datePickerModel;
        private DateValidator _dateValidator;
    }

    private static final boolean LOG_DEBUG = false;

    public CustomDatePickerDialog(Context context,
            OnDateSetListener callBack,
            DateValidator dateValidator,
            DatePickerModel datePickerModel,
            int year,
            int monthOfYear,
            int dayOfMonth)
    {
        super(context, callBack, year, monthOfYear, dayOfMonth);

        _dateValidator = dateValidator;

        _datePickerModel = datePickerModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Validate the initially shown date so the positive button state is correct.
        DatePicker datePicker = getDatePicker();

        // The dialog's buttons are only available once it has been created, so this check runs
        // after super.onCreate.
        onDateChanged(getDatePicker(), datePicker.getYear(),
                datePicker.getMonth(),
                datePicker.getDayOfMonth());
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Built with its time at midnight, so it can compare equal to a midnight boundary held by
        // a validator on the same day.
        GregorianCalendar selectedDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);

        if (_dateValidator != null && !_dateValidator.isValid(selectedDate))
        {
            getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        else
        {
            getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }

        // On older platform versions the superclass update is skipped, while the button state set
        // above still applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            super.onDateChanged(view, year, monthOfYear, dayOfMonth);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // For the positive button the superclass reports the date to the listener, which stores it
        // in the model.
        super.onClick(dialog, which);

        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            // Cancelling clears any stored date, and the model's listener then receives null.
            _datePickerModel.setDate(null);
        }
    }

    private DateValidator _dateValidator;
    private DatePickerModel _datePickerModel;
}
