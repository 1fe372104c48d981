/*
 * Checkout step for choosing a delivery date. onCreateView creates the validator through the
 * overridable createDateValidator, and a picker set to the model's stored date or to today.
 * onContinue builds a midnight Calendar from the picker's year, month and day and asks the
 * validator. A valid date is stored in the model and the manager is asked for the next step; an
 * invalid one shows a toast. Both fields are set in onCreateView, so it must run before
 * onContinue.
 */
package com.pelmeria.android.component.checkout.deliverydate;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelmeria.android.common.datepicker.DateValidator;
import com.pelmeria.android.common.widget.DatePicker;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.viewcontrollers.CheckoutViewController;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.ifxshop.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Checkout step with a date picker for the delivery date; the date is stored in the model once the
 * validator accepts it.
 */
public class DateViewController extends CheckoutViewController
{
	private DeliveryDateModel _model;

	private DatePicker _datePicker;

	/**
	 * Created with each view, so a subclass's createDateValidator takes effect every time the view
	 * is built.
	 */
	private DateValidator _dateValidator;

	public DateViewController(CheckoutManager checkoutManager, CheckoutState state, DeliveryDateModel model)
	{
		super(checkoutManager, state);
		_model = model;
	}

	/**
	 * Accepts today and any later day; subclasses narrow the choice.
	 */
	protected DateValidator createDateValidator()
	{
		return new DateValidator()
		{
			@Override
			public boolean isValid(Calendar selectedDate)
			{
				// This is today's midnight in the default time zone. Because the test is before(),
				// a date at exactly today's midnight passes, while yesterday's midnight fails.
				Calendar today = Calendar.getInstance();
				today.set(Calendar.HOUR_OF_DAY, 0);
				today.set(Calendar.MINUTE, 0);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				return !selectedDate.before(today);
			}
		};
	}

	@Override
	public String getTitle()
	{
		return getContext().getString(R.string.delivery_date);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater layoutInflater)
	{
		_dateValidator = createDateValidator();
		_datePicker = DatePicker.construct(getContext());

		// A stored date is shown again, else today.
		Calendar calendar = Calendar.getInstance();
		Date date = getModel().getDeliveryDate();
		if (date != null)
		{
			calendar.setTime(date);
		}
		// Calendar months are zero-based, and the picker is given that same value.
		_datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		_datePicker.setBackgroundResource(R.color.checkout_background);
		_datePicker.setSpinnersShown(false);

		View layout = layoutInflater.inflate(R.layout.date_view_controller, null);
		ViewGroup container = (ViewGroup) layout.findViewById(R.id.picker_frame);
		container.addView(_datePicker);
		return layout;
	}

	@Override
	public void onAppear()
	{
		super.onAppear();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout, DefaultTrackContext.Checkout, "DeliveryDatePicker");
	}

	/**
	 * The chosen day without a time of day goes to the model; an invalid day shows a toast and
	 * the step stays.
	 */
	@Override
	protected void onContinue()
	{
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time of day, so picking today gives exactly today's midnight. That is
		// not before the validator's today, so today is accepted.
		calendar.clear();
		calendar.set(_datePicker.getYear(), _datePicker.getMonth(), _datePicker.getDayOfMonth());
		if (_dateValidator.isValid(calendar))
		{
			getModel().setDeliveryDate(calendar.getTime());
			getCheckoutManager().next(this, CheckoutTransition.NEXT);
		}
		else
		{
			Toast.makeText(getContext(), R.string.invalid_date, Toast.LENGTH_SHORT).show();
		}
	}

	public DeliveryDateModel getModel()
	{
		return _model;
	}
}
