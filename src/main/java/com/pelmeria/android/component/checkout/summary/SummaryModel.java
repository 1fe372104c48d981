/*
 * Supplies the Summary object for the checkout summary.
 */
package com.pelmeria.android.component.checkout.summary;

import com.pelmeria.xml.types.Summary;

public interface SummaryModel {
	public Summary getSummary();
}
