package com.pelmeria.sonepar.component.common.positionedit;

import com.pelmeria.android.component.common.positionedit.PositionDialogFactory;

/**
 * Shop specific factory for PositionDialog.
 */
public class SoneparPositionDialogFactory extends PositionDialogFactory {
}
