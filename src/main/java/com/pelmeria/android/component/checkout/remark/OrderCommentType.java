/*
 * Selects which kind of form row RemarkViewController builds for an OrderComment.
 */
package com.pelmeria.android.component.checkout.remark;

public enum OrderCommentType {

	CHECK_BOX,
	
	TEXT_FIELD,
	
	TEXT_AREA,
	
	TEXT_VIEW;
}
