/*
 * Grid adapter that turns paper catalog ids into cell models, in the order given, through the
 * PaperCatalogManager singleton. One constructor receives the ids directly. The other sets no
 * models itself; it calls Home.load with itself as observer and takes the ids from onHomeUpdated
 * when the home's fields carry them.
 */
package com.pelmeria.papercatalog.component;

import android.content.Context;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.component.catalog.tableviewcells.ModelAdapter;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.model.shop.home.Home;
import com.pelmeria.android.model.shop.home.HomeObserver;
import com.pelmeria.android.resources.home.HomeFields;
import com.pelmeria.papercatalog.resources.PaperCatalogIdsHomeFields;

public class PaperCatalogAdapter extends ModelAdapter implements HomeObserver {

	private App _app;
	private Home _home;

	public PaperCatalogAdapter(App app, Context context, CellFactory cellFactory) {
		super(context);
		setCellFactory(cellFactory);
		_app = app;
		Home.load(this);
	}
	
	public PaperCatalogAdapter(App app, Context context, CellFactory cellFactory, int[] paperCatalogIds) {
		super(context);
		setCellFactory(cellFactory);
		_app = app;
		setPdfCellModels(paperCatalogIds);
	}

	/**
	 * Builds one model per id, index for index; an empty array yields no models.
	 */
	private void setPdfCellModels(int[] paperCatalogIds) {
		PaperCatalogManager catalogManager = PaperCatalogManager.getInstance();
		int length = paperCatalogIds.length;
		Object[] objects = new Object[length];
		for (int i = 0; i < length; i++) {
			int catalogId = paperCatalogIds[i];
			objects[i] = catalogManager.getPdfCellModel(catalogId);
		}
		setModels(objects);
	}


	public void onHomeUpdated(Home home) {
		_home = home;
		HomeFields fields = home.getFields();
		// Any other field type only logs a warning and leaves the current models unchanged.
		if (fields instanceof PaperCatalogIdsHomeFields) {
			int[] pdfCatalogIds = ((PaperCatalogIdsHomeFields) fields).getPaperCatalogIds();
			setPdfCellModels(pdfCatalogIds);
		} else {
			Log.w("IFXShop", "HomeFields don't implement interface PdfCatalogIdsHomeFields");
		}
	}

	/**
	 * Ignored, so the adapter keeps whatever models it already had.
	 */
	public void onHomeUnavailable(int homeId, int state, int error) {
	}
}
