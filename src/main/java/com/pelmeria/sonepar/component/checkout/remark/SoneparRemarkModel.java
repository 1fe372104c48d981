/*
 * Adds two things to the remark model: the selected contract's identifier, and whether the
 * consignment field must be filled in.
 */
package com.pelmeria.sonepar.component.checkout.remark;

import com.pelmeria.android.component.checkout.remark.RemarkModel;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;

public interface SoneparRemarkModel extends RemarkModel
{
	public IdentByteArray getSelectedContractId();
	public boolean isAdhocConsignmentMandatory();

}
