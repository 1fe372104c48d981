/*
 * Runs the checkout step where the user picks a delivery date from the days held in the
 * delivery-date model. onCreateView builds the date picker, bounds it by the first and last model
 * dates and opens it on the saved date or the earliest one. Each change goes through
 * SoneparSEDateValidator in onDateChanged; an undeliverable day snaps back to the last accepted
 * pick and shows a toast. onContinue checks the picked day again, saves it into the model and asks
 * the checkout manager for the next step.
 */
package com.pelmeria.sonepar.se.component.checkout.deliverydate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import com.pelmeria.android.common.datepicker.DateValidator;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.deliverydate.DeliveryDateModel;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.sonepar.se.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SoneparSEDateViewController extends CheckoutViewController
        implements DatePicker.OnDateChangedListener {

    private SoneparSEDeliveryDateModel _model;
    private com.pelmeria.android.common.widget.DatePicker _datePicker;
    private DateValidator _dateValidator;
    /**
     * Last date that passed validation; onDateChanged restores it when a pick is rejected.
     */
    private Calendar _previousPickedDate;
    /**
     * Re-entrancy flag, set while onDateChanged runs so the callback caused by its own updateDate
     * call is ignored.
     */
    private boolean _updating;

    public SoneparSEDateViewController(CheckoutManager checkoutManager,
            CheckoutState state, SoneparSEDeliveryDateModel model) {
        super(checkoutManager, state);
        _model = model;
    }

    /**
     * Treats the first model date as the earliest, so the list is read as ascending. With no dates
     * it falls back to the current moment.
     */
    protected Calendar getEarliestDate() {
        List<Calendar> deliveryDates = _model.getDeliveryDates();
        Calendar earliestDate = null;
        if (deliveryDates.size() > 0) {
            earliestDate = deliveryDates.get(0);
        }
        else {
            earliestDate = new GregorianCalendar();
        }

        return earliestDate;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.delivery_date);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        Context context = getContext();
        _datePicker = com.pelmeria.android.common.widget.DatePicker.construct(context);

        // Created before init registers this controller as listener, because onDateChanged uses
        // it.
        _dateValidator = new SoneparSEDateValidator(_model);

        Calendar calendar = Calendar.getInstance();
        // A saved delivery date wins; otherwise the picker opens on the earliest deliverable day.
        Date date = getModel().getDeliveryDate();
        if (date != null) {

            calendar.setTime(date);
        }
        else {

            calendar = getEarliestDate();
        }

        // The lower bound is the first model date and the upper bound is the last, so days outside
        // that span cannot be reached. With an empty list only the minimum, now, is set.
        _datePicker.setMinDate(getEarliestDate().getTimeInMillis());

        List<Calendar> calendars = _model.getDeliveryDates();
        if (!calendars.isEmpty()) {
            Calendar latestDate = calendars.get(calendars.size() - 1);

            _datePicker.setMaxDate(latestDate.getTimeInMillis());
        }

        // Seeds the fallback for rejected picks with the opening date.
        _previousPickedDate = calendar;

        // Registers this controller as the change listener; the month is zero-based, as in
        // Calendar.
        _datePicker.init(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                this);

        _datePicker.setBackgroundResource(R.color.checkout_background);

        _datePicker.setSpinnersShown(false);

        View layout = layoutInflater.inflate(R.layout.date_view_controller,
                null);

        ViewGroup container = (ViewGroup) layout
                .findViewById(R.id.picker_frame);
        container.addView(_datePicker);

        return layout;
    }

    @Override
    public void onAppear() {
        super.onAppear();

        getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout,
                DefaultTrackContext.Checkout, "DeliveryDatePicker");
    }

    @Override
    protected void onContinue() {
        // clear() resets every field before year, month and day are set, so the result is midnight
        // of the picked day, with no time left over from now.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(_datePicker.getYear(), _datePicker.getMonth(),
                _datePicker.getDayOfMonth());
        Date date = calendar.getTime();

        // Checked again here because the opening date, such as a saved one, never passed through
        // onDateChanged.
        if (_dateValidator.isValid(calendar)) {
            getModel().setDeliveryDate(date);

            getCheckoutManager().next(this, CheckoutTransition.NEXT);
        }
        else {
            showNoDeliveryToast();
        }
    }

    /**
     * Places the toast just below the picker. With the picker's top at y=300 on screen and a
     * height of 400, the toast's top offset is 700.
     */
    private void showNoDeliveryToast() {
        Toast toast = Toast.makeText(getContext(),
                getContext().getString(R.string.invalid_date),
                Toast.LENGTH_SHORT);

        int[] point = new int[2];
        _datePicker.getLocationOnScreen(point);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
                point[1]
                        + _datePicker.getHeight());
        toast.show();
    }

    @Override
    protected void onBack() {
        getCheckoutManager().back(this);
    }

    /**
     * Exposes the model typed as the base DeliveryDateModel, which is enough for reading and
     * writing the delivery date.
     */
    public DeliveryDateModel getModel() {
        return _model;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // updateDate below fires this listener again; the flag turns that nested call into a no-op
        // so the revert cannot loop.
        if (!_updating) {
            _updating = true;

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Time fields are reset, though the validator compares only year and day-of-year.
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            boolean valid = _dateValidator.isValid(calendar);
            if (!valid) {
                // Moves the picker back to the last accepted day. For example, picking the 14th
                // when only the 12th and 16th are delivery dates, with the 12th last accepted,
                // returns it to the 12th.
                view.updateDate(_previousPickedDate.get(Calendar.YEAR),
                        _previousPickedDate.get(Calendar.MONTH),
                        _previousPickedDate.get(Calendar.DAY_OF_MONTH));

                showNoDeliveryToast();
            }
            else {
                // Only accepted picks become the new fallback.
                _previousPickedDate = calendar;
            }

            // Cleared after either branch so the next user change is handled.
            _updating = false;
        }
    }
}
