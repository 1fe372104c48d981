/*
 * Binds a Quantity to a NumberPicker that works in plain units and gets the step itself through
 * setStep. Each config update pushes the range and step to the picker, clamps the shown value and
 * copies it into the quantity, then sets delete-button visibility and text colour. Quantity
 * updates are copied into the picker, and picker changes into the quantity. setConfig creates an
 * empty Quantity if none is bound yet.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.quantity.QuantityObserver;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.ifxshop.R;

import net.galrelio.manacalc.NumberPicker;

public class SimpleQuantityEditController implements NumberPicker.OnValueChangedListener, QuantityEditConfigObserver,
        QuantityEditController, QuantityObserver {

    protected StandardArticlePosition _position;
    protected Context _context;
    protected Quantity _quantity;
    protected View _view;
    protected boolean _numberPickerInitialized;

    protected QuantityEditConfig _config;
    protected NumberPicker _numberPicker;
    protected Button _deleteButton;
    private QuantityEditController.Callback _callback;

    @SuppressLint("InflateParams")
    public SimpleQuantityEditController(Context context) {
        _context = context;

        @SuppressWarnings("unused")
        App app = App.getInstance();
        // Create the view
        LayoutInflater inflater = LayoutInflater.from(context);

        // Stored as a plain View; the ViewGroup cast does not change what getView returns.
        _view = (ViewGroup) inflater.inflate(R.layout.quantity_edit_view, null);

        _numberPicker = ((NumberPicker) _view.findViewById(R.id.number_picker));
        _numberPicker.setOnValueChangedListener(this);

        _deleteButton = (Button) _view.findViewById(R.id.button);
        _deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the callback is told; unlike the number-picker controller, the quantity is
                // left unchanged here.
                if (_callback != null) {
                    _callback.onDeleted();
                }

            }
        });

    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void setConfig(QuantityEditConfig config) {

        if (_quantity == null) {
            _quantity = new Quantity();
        }

        // The old config is unregistered first, so updates to it no longer reach this editor.
        if (_config != null) {
            _config.removeObserver(this);
        }

        _config = config;

        // Listen to config changes
        config.addObserver(this, true);

    }

    @Override
    public Quantity getQuantity() {
        return _quantity;
    }

    @Override
    public void setQuantity(Quantity quantity) {

        if (_quantity != null) {
            _quantity.removeObserver(this);
        }

        // The quantity must not be null, because addObserver is called on it directly.
        _quantity = quantity;
        quantity.addObserver(this, true);
    }

    @Override
    public void setCallback(Callback callback) {
        _callback = callback;
    }

    private void setDeleteButtonVisibility(boolean makeVisible) {
        _deleteButton.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
        // With the delete button hidden, the picker is centred horizontally; otherwise it is
        // aligned to the parent's left.
        centerNumberPicker(!makeVisible);
    }

    private void centerNumberPicker(boolean center) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _numberPicker.getLayoutParams();
        params.addRule(center ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT);
    }


    private void updateNumberPickerTextColor() {
        if (_config != null) {
            // The colour is chosen for the adjusted value, so an off-step entry is coloured like
            // the value it would be rounded to.
            int quantity = adjustQuantity(_numberPicker.getValue());

            int color = _config.getColor(quantity);
            _numberPicker.getEditText().setTextColor(color);
        }
    }


    /**
     * Needs a config, since adjustQuantity reads it without a null check.
     */
    public int getAdjustedQuantity() {
        return adjustQuantity(_numberPicker.getValue());
    }


    @Override
    public void onValueChanged(int value) {
        if (_quantity != null) {
            // The raw picker value is stored without adjustment; the picker's own step and range
            // are what limit it.
            _quantity.setValue(value);
        }

        updateNumberPickerTextColor();
    }

    public void updateNumberPickerText() {
        _numberPicker.setValue(adjustQuantity(_numberPicker.getValue()));
    }


    /**
     * Runs only from config updates, so _config is set here. The first call keeps the picker's
     * current value, and later calls clamp it to the new limits before the quantity is synced.
     */
    private void updateQuantityEditView() {
        int step = _config.getStep();
        int max = _config.getMaxValue();
        int min = _config.getMinValue();

        _numberPicker.setMinimum(min);
        _numberPicker.setMaximum(max);
        _numberPicker.setStep(step);

        if (!_numberPickerInitialized) {
            _numberPickerInitialized = true;
        }
        else {
            int quantity = adjustQuantity(_numberPicker.getValue());

            // Make sure new quantity is valid
            if (quantity != _numberPicker.getValue()) {
                _numberPicker.setValue(quantity);

            }
        }

        // The quantity always ends up equal to the picker, even when no adjustment happened.
        if (_quantity != null) {
            _quantity.setValue(_numberPicker.getValue());
        }


        setDeleteButtonVisibility(_config.isDeletable());

        updateNumberPickerTextColor();
    }

    /**
     * Same rule as the number-picker controller, but with no config check. With min 1, max 10 and
     * step 4: 3 rounds up to 4, while 10 rounds to 12, which passes max, so it falls back to 8.
     */
    private int adjustQuantity(int q)
    {
        int step = _config.getStep();

        int max = _config.getMaxValue();
        int min = _config.getMinValue();

        if(q > max) {
            q = max;
        }

        if(q < min) {
            q = min;
        }

        if(q > 0) {

            if(step > 0) {
                int r = q % step;
                if(r > 0) {
                    q = q + step - r;
                    if(q > max) {
                        q -= step;
                    }
                }
            }
        }
        return q;
    }

    @Override
    public void onQuantityEditConfigUpdated(QuantityEditConfig config) {
        updateQuantityEditView();
    }

    @Override
    public void onQuantityUpdated(Quantity object, int value) {
        // The incoming value goes to the picker unadjusted; the picker's own minimum and maximum
        // apply.
        _numberPicker.setValue(value);
    }
}
