/*
 * Describes a quantity editor's limits and display: step, range, colour and text for each value,
 * deletability and packaging unit, plus observers that are told when these change.
 */
package com.pelmeria.android.component.common.positionedit.quantityedit;

import com.pelmeria.android.resources.article.Unit;

public interface QuantityEditConfig {
    int getStep();
    void setStep(int step);

    int getMinValue();
    int getMaxValue();

    int getColor(int quantity);

    boolean isDeletable();
    void setDeletable(boolean deletable);

    void addObserver(QuantityEditConfigObserver observer, boolean notifyNow);
    void removeObserver(QuantityEditConfigObserver observer);

    boolean isPackagingUnitVisible();
    Unit getPackagingUnit();
    String getText(int quantity);
}
