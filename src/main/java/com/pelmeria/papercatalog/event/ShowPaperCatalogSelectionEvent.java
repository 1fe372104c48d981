/*
 * A serializable event carrying paper catalog references and an article name, both fixed at
 * construction.
 */
package com.pelmeria.papercatalog.event;

import com.pelmeria.android.event.Event;
import com.pelmeria.papercatalog.resources.PaperCatalogReference;

import java.io.Serializable;

public class ShowPaperCatalogSelectionEvent implements Event, Serializable {

	private static final long serialVersionUID = 1L;

	private PaperCatalogReference[] _paperCatalogReferences;

	private String _articleName;

	public ShowPaperCatalogSelectionEvent(PaperCatalogReference[] paperCatalogReferences, String articleName) {
		this._paperCatalogReferences = paperCatalogReferences;
		this._articleName = articleName;
	}

	public PaperCatalogReference[] getPaperCatalogReferences() {
		// Returns the stored array itself, so any change a caller makes to its elements is seen by
		// every holder of this event.
		return _paperCatalogReferences;
	}

	public String getArticleName() {
		return _articleName;
	}

}
