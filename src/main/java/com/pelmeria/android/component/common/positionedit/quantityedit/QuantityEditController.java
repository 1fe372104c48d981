/*
 * Contract for an editor that supplies its own view, edits one bound Quantity under a
 * QuantityEditConfig and reports deletion through Callback.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import android.view.View;

import com.pelmeria.android.model.shop.quantity.Quantity;

public interface QuantityEditController {
    public interface Callback {
        void onDeleted();
    }

    View getView();
    void setConfig(QuantityEditConfig config);

    Quantity getQuantity();
    void setQuantity(Quantity quantity);

    void setCallback(Callback callback);
}
