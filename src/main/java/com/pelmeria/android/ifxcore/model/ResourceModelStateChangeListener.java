/*
 * Callback that receives a model together with the state it changed to.
 */
package com.pelmeria.android.ifxcore.model;

public interface ResourceModelStateChangeListener {
	void onStateChanged(ResourceModel<?> model, ResourceModelState state);
}
