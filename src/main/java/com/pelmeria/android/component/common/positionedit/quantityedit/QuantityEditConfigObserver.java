/*
 * Lets editors react when a QuantityEditConfig changes.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

public interface QuantityEditConfigObserver {
    void onQuantityEditConfigUpdated(QuantityEditConfig config);
}
