/*
 * Summary screen controller that keeps the base summary behaviour and only swaps the factory for
 * position rows, so each position is drawn by SoneparSummaryPositionCell.
 */
package com.pelmeria.sonepar.component.checkout.summary;

import com.pelmeria.android.component.checkout.CheckoutManager;
import com.pelmeria.android.component.checkout.CheckoutState;
import com.pelmeria.android.component.checkout.summary.SummaryModel;
import com.pelmeria.android.component.checkout.summary.SummaryViewController;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;

public class SoneparSummaryViewController extends SummaryViewController {

    public SoneparSummaryViewController(CheckoutManager checkoutManager, CheckoutState checkoutState, SummaryModel internalModel) {
        super(checkoutManager, checkoutState, internalModel);
    }


    @Override
    protected CellFactory getPositionCellFactory() {
        // A new factory is built on each call and bound to the controller's current context.
        return new SoneparSummaryPositionCell.SoneparSummaryPositionCellFactory(getContext());
    }

}
