/*
 * Drives a NumPad as the quantity editor. Keypad edits flow into the bound Quantity, and Quantity
 * updates flow back into the keypad. Edits above the config's maximum are clamped, and the keypad
 * display is corrected to match. Config updates set the keypad step and the step button from the
 * packaging unit. setConfig must be called before the user types, since onValueChanged reads the
 * config's maximum.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.content.Context;
import android.view.View;

import com.pelmeria.android.model.shop.quantity.Quantity;
import com.pelmeria.android.model.shop.quantity.QuantityObserver;
import com.pelmeria.android.resources.article.Unit;

public class NumPadQuantityEditController implements QuantityEditController, NumPad.ValueChangedListener, QuantityEditConfigObserver, QuantityObserver {

    private static final String LOG_TAG = "NumPad";

    private static final boolean LOG_DEBUG = false;

    private Context _context;

    private NumPad _numPad;

    private Quantity _quantity;

    private QuantityEditConfig _config;

    public NumPadQuantityEditController(Context context) {
        _context = context;
        _numPad = new NumPad(context);
        _numPad.setValueChangedListener(this);
    }

    @Override
    public View getView() {
        return _numPad;
    }

    @Override
    public void setConfig(QuantityEditConfig quantityEditConfig) {
        QuantityEditConfig previousConfig = _config;
        // Passing the same config again does nothing, so the controller does not register with it
        // twice.
        boolean quantityEditConfigChanged = quantityEditConfig != previousConfig;
        if (quantityEditConfigChanged) {
            // A default Quantity is created only when none is bound, so one supplied earlier
            // through setQuantity is kept.
            if (_quantity == null) {
                _quantity = new Quantity();
            }
            _config = quantityEditConfig;
            quantityEditConfig.addObserver(this, true);
        }
    }

    @Override
    public Quantity getQuantity() {
        return _quantity;
    }

    @Override
    public void setQuantity(Quantity quantity) {
        // Unsubscribes from the old quantity so its later changes no longer reach the keypad.
        if (_quantity != null) {
            _quantity.removeObserver(this);
        }
        _quantity = quantity;
        if (quantity != null) {
            quantity.addObserver(this, true);
        }
    }

    @Override
    public void setCallback(Callback callback) {
    }

    @Override
    public void onQuantityUpdated(Quantity quantity, int newValue) {
        // NumPad.setValue does not notify its listener, so this echo does not call back into
        // onValueChanged.
        _numPad.setValue(newValue);
    }

    @Override
    public void onValueChanged(int newValue) {
        // Typing 50 with a maximum of 20 stores 20 and redraws the keypad as 20.
        if (newValue > _config.getMaxValue()) {
            newValue = _config.getMaxValue();
            _numPad.setValue(newValue);
        }
        if (_quantity != null) {
            _quantity.setValue(newValue);
        }
    }

    @Override
    public void onQuantityEditConfigUpdated(QuantityEditConfig config) {
        Unit unit = config.getPackagingUnit();
        // With no packaging unit, or a unit of one, the step is 1 and the step key is hidden; a
        // unit of 6 sets the step to 6 and labels the key with the unit name.
        if (unit == null || unit.getQuantity() == 1) {
            _numPad.setStep(1);
            _numPad.setStepButtonText(null);
        } else {
            _numPad.setStep(unit.getQuantity());
            _numPad.setStepButtonText(unit.getName());
        }
    }

    public void setResetOnNextInput() {
        _numPad.setResetOnNextInput();
    }
}
