package com.pelmeria.sonepar.se.component.checkout.address;

import android.app.AlertDialog;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.AsyncValidator;
import com.pelmeria.android.common.validation.ValidationCallback;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.CheckoutTransition;
import com.pelmeria.android.component.checkout.util.CheckoutUtil;
import com.pelmeria.android.component.checkout.viewcontrollers.FormCheckoutViewController;
import com.pelmeria.android.model.user.address.Address;
import com.pelmeria.android.resources.address.PostalAddress;
import com.pelmeria.android.resources.person.StandardPerson;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.IdUtil;
import com.pelmeria.sonepar.se.R;
import com.pelmeria.sonepar.se.component.checkout.SoneparSECheckoutModel;

import java.util.List;

/**
 * Checkout step for an address used for this order only: the address form of the flavour's field
 * factory; the address is checked by the flavour's address validator before it goes to the model.
 */
public class SoneparSEOneOffAddressViewController extends FormCheckoutViewController {

	private SoneparSECheckoutModel _model;

	private Address _address;

	public SoneparSEOneOffAddressViewController(CheckoutManager checkoutManager,
			CheckoutState state, SoneparSECheckoutModel model) {
		super(checkoutManager, state);
		_model = model;
	}

	@Override
	public String getTitle() {
		return getContext().getString(R.string.checkout_oneoff_address);
	}

	/**
	 * The address entered before is edited again; the first time a new, empty one is made.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Holds the address stored by an earlier accepted continue, so that address is edited
		// again; null means none has been stored yet.
		_address = _model.getOneOffAddress();
		if (_address == null) {
			// A new random id, with an empty person and postal address rather than null ones,
			// since the form is built on them.
			_address = Address.create(IdUtil.generateRandomId());
			_address.setPerson(new StandardPerson());
			_address.setPostalAddress(new PostalAddress());
		}
	}

	@Override
	protected List<ListItem> getFormItems() {
		return getApp().getComponentFactory().createAddressDetailFieldFactory(getContext())
				.buildAddressDetailFields(_address);
	}

	@Override
	public void onAppear() {
		super.onAppear();
		getApp().getTracker().trackAppView(DefaultTrackCategory.Checkout,
				DefaultTrackContext.Checkout, "OneOffAddress");
	}

	/**
	 * Moves on only when the form is complete and the validator accepts the address; a rejected
	 * address shows the validator's messages. Other validation errors are shown by the validator.
	 */
	@Override
	protected void onContinue() {
		// The form's own field checks come first; the validator is only created and called when
		// they pass.
		if (CheckoutUtil.validateInput(_formItems, getContext())) {
			AsyncValidator<Address> validator = getApp().getComponentFactory()
					.createAddressValidator(getActivity());
			// Asynchronous: the step moves on from the callback, so onContinue returns before the
			// result is known.
			validator.validate(_address, new ValidationCallback() {

				@Override
				public void onValidationFinished(ValidationResult result) {
					if (result.isOk()) {
						// The model gets the address only once the validator accepts it, and only
						// then does the manager move on.
						_model.setOneOffAddress(_address);
						getCheckoutManager().next(SoneparSEOneOffAddressViewController.this,
								CheckoutTransition.NEXT);
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setTitle(R.string.error);
						// All of the validator's messages, one per line.
						builder.setMessage(result.getMessages("\n"));
						builder.setPositiveButton(R.string.ok, null);
						builder.show();
					}
				}

				// A cancelled validation leaves the step as it is and stores nothing.
				@Override
				public void onValidationCancelled() {
				}

				@Override
				public void onValidationException(Exception e) {
				}
			});
		}
	}
}
