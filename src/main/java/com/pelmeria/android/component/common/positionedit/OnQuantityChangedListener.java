/*
 * Callback that receives the new quantity as a plain int.
 */
package com.pelmeria.android.component.common.positionedit;

public interface OnQuantityChangedListener {
	
	void onQuantityChanged(int newQuantity);

}
