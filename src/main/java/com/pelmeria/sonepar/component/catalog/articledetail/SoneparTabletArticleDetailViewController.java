/*
 * Tablet article detail controller that builds no menu and shows the detail items in a plain
 * adapter list. It wires the export button inside the article detail item to an export dialog, and
 * tells that dialog whether the screen was opened from a paper catalog.
 */
package com.pelmeria.sonepar.component.catalog.articledetail;

import android.view.View;

import com.pelmeria.android.common.lists.ListItemAdapter;
import com.pelmeria.android.common.lists.ListItemClickListener;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.component.catalog.articledetail.ArticleDetailMenu;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.component.catalog.export.SoneparArticleExportDialog;

import java.util.ArrayList;

public class SoneparTabletArticleDetailViewController extends SoneparArticleDetailViewController
{
	@Override
	protected ArticleDetailMenu createMenu()
	{
		// No menu object is created for the tablet variant, so callers of createMenu receive null.
		return null;
	}

	
	@Override
	protected void updateView()
	{
		super.updateView();
	}


	@Override
	protected void setListItems(ArrayList<ListItem> listItems)
	{
		// Each call installs a new adapter and listener, so the list shows only the items passed
		// in this call.
		ListItemAdapter adapter = new ListItemAdapter(getContext(), listItems);
		_listView.setAdapter(adapter);

		ListItemClickListener listener = new ListItemClickListener();
		_listView.setOnItemClickListener(listener);
	}
	
	
	@Override
	protected ListItem getArticleDetailItem()
	{
		ListItem item = super.getArticleDetailItem();
		View view = item.getView();
		
		// When the item's layout has no export button, the lookup yields null and the item is
		// returned untouched.
		View exportButton = view.findViewById(R.id.export_button);
		if (exportButton != null)
		{
			// The config flag decides the button's visibility; GONE also removes the space the
			// button would take.
			exportButton.setVisibility(getApp().getConfigBool(R.bool.hasExportArticleButton) ? View.VISIBLE : View.GONE);
			exportButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showExportDialog();
				}
			});
		}
		return item;
	}
	
	
    protected void showExportDialog()
    {
    	// The launching intent must carry extras, since getExtras() is dereferenced directly; a
    	// missing key reads as false.
    	boolean openedFromPdfCatalog = getIntent().getExtras().getBoolean("fromPaperCatalog", false);
    	
    	// No position is passed because the dialog is opened for a bare article, and the flag
    	// decides which catalog entry the dialog offers.
    	SoneparArticleExportDialog dialog = new SoneparArticleExportDialog(this.getContext(), this, _article, _articleDetail, null, openedFromPdfCatalog);
		dialog.show();
    }
}
