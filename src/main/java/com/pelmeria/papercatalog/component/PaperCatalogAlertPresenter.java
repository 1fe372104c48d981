/*
 * Lets components show an error alert, or a titled alert with a click listener.
 */
package com.pelmeria.papercatalog.component;

import android.content.DialogInterface;

public interface PaperCatalogAlertPresenter {

	void showErrorAlert(String error);

	void showAlert(String title, String message, DialogInterface.OnClickListener listener);

}
