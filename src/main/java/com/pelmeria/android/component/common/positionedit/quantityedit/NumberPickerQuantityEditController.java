/*
 * Keeps a Quantity and an IfxNumberPicker in step with each other, where the picker counts whole
 * steps rather than units: it shows quantity / step, and a user change writes position * step
 * back. Config updates set the picker range, show or hide the delete button and re-clamp the
 * current quantity. Quantity updates move the picker, and picker changes update the quantity.
 * setConfig creates an empty Quantity when none is bound, so it may run before setQuantity.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.quantity.QuantityObserver;
import com.pelmeria.ifxshop.R;

public class NumberPickerQuantityEditController implements QuantityEditController, QuantityEditConfigObserver,
        IfxNumberPicker.OnValueChangeListener, QuantityObserver {


    private static final String LOG_TAG = "NumberPicker";
    private static final boolean LOG_DEBUG = false;

    private Context _context;
    private View _view;
    private IfxNumberPicker _numberPicker;
    private View _deleteButton;
    private Quantity _quantity;
    private QuantityEditConfig _config;
    private Callback _callback;

    private NumberPickerDrawingDelegate _numberPickerDrawingDelegate;

    public NumberPickerQuantityEditController(Context context) {
        _context = context;

        // View related
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the owner attaches the returned view from getView itself.
        _view = inflater.inflate(R.layout.number_picker_controller, null);

        _numberPicker = (IfxNumberPicker) _view.findViewById(R.id.number_picker);
        _deleteButton = _view.findViewById(R.id.delete_button);
        _deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePosition();
            }
        });

        _numberPicker.setOnValueChangedListener(this);

        // Delegate
        _numberPickerDrawingDelegate = new NumberPickerDrawingDelegate(context, _numberPicker);
        _numberPicker.setDrawDelegate(_numberPickerDrawingDelegate);
    }

    @Override
    public View getView() {
        return _view;
    }

    @Override
    public void setConfig(QuantityEditConfig config) {
        // Passing the same config instance again does nothing, so the controller is not registered
        // a second time.
        if (config != _config) {
            if (_quantity == null) {
                _quantity = new Quantity();
            }

            // _config is assigned before observing because the step conversions read it, and the
            // config may call back during addObserver.
            _config = config;
            _numberPickerDrawingDelegate.setConfig(config);
            // Listen to config changes
            config.addObserver(this, true);
        }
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

        _quantity = quantity;

        // A null quantity only detaches this controller, and the picker keeps its last value.
        if (quantity != null) {
            int quant = quantity.getValue();
            quant = adjustQuantity(quant);

            // The bound quantity is clamped and step-aligned before observing, so the picker never
            // starts from an out-of-range value.
            quantity.setValue(quant);
            quantity.addObserver(this, true);
        }
    }

    @Override
    public void onQuantityUpdated(Quantity object, int value) {
        // Integer division drops a remainder: value 7 with step 3 gives position 2, which maps
        // back to 6.
        int val = quantityToPickerValue(value);
        _numberPicker.setValue(val);
    }

    @Override
    public void onQuantityEditConfigUpdated(QuantityEditConfig config) {

        // Min and max are converted the same way, so with step 5, min 0 and max 50 the picker runs
        // from 0 to 10.
        int min = quantityToPickerValue(config.getMinValue());
        int max = quantityToPickerValue(config.getMaxValue());

        _numberPicker.setMinValue(min);
        _numberPicker.setMaxValue(max);


        _deleteButton.setVisibility(config.isDeletable()? View.VISIBLE : View.GONE);

        if (_quantity != null) {
            int quantity = adjustQuantity(_quantity.getValue());
            int p = quantityToPickerValue(quantity);
            _quantity.setValue(quantity);

            // The picker will not call onValueChange when value changes due to other reasons than
            // direct user interaction. Since we also need to adjust the _quantity object on config
            // adjustment, we have to update it manually.
            _numberPicker.setValue(p);
        }
    }

    @Override
    public void onValueChange(IfxNumberPicker picker, int oldVal, int newVal) {
        if (_quantity != null) {
            // Position 4 with step 5 becomes quantity 20.
            int quant = pickerValueToQuantity(newVal);

            _quantity.setValue(quant);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        _callback = callback;
    }

    /**
     * Without a config the step is 1, so positions and quantities are equal.
     */
    private int pickerValueToQuantity(int val) {
        int step = 1;
        if (_config != null) {
            step = _config.getStep();
        }

        return step * val;
    }

    private int quantityToPickerValue(int val) {
        int step = 1;
        if (_config != null) {
            step = _config.getStep();
        }

        return val / step;
    }

    /**
     * Clamps q into [min, max] and then rounds a positive q up to the next multiple of step,
     * dropping one step if that passes max. With min 0, max 20 and step 6: 25 clamps to 20, has
     * remainder 2, rounds to 24 and falls back to 18, while 7 rounds to 12. Zero and negative
     * values are only clamped.
     */
    private int adjustQuantity(int q)
    {
        if (_config != null) {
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
        }

        return q;
    }

    /**
     * The callback runs before the quantity is zeroed, so it sees the value the user is deleting.
     */
    private void deletePosition(){
        if (_callback != null) {
            _callback.onDeleted();
        }
        _quantity.setValue(0);
    }

}
