/*
 * Supplies the order comments that RemarkViewController turns into form rows, one per entry.
 */
package com.pelmeria.android.component.checkout.remark;

import java.util.List;

public interface RemarkModel {
	
	public List<OrderComment> getOrderComments();
	
	public void setOrderComments(List<OrderComment> orderComments);
}
