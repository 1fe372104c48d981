/*
 * Shows the paper catalogs in a grid whose cells come from a PaperCatalogCellFactory, and this
 * controller is the callback target those cells are given. onCreateView inflates the layout and
 * calls setupList, which builds the factory and adapter. The availability strategy is read at that
 * moment, so setAvailabilityStrategy has to be called before the view is created for the cells to
 * receive it. A click is forwarded to the PaperCatalogCell held as the clicked view's tag. The
 * cell may then call back into openBook, which turns the request into an OpenPaperCatalogEvent, or
 * into the two alert methods.
 */
package com.pelmeria.papercatalog.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.component.common.tableviewcells.CellFactory;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.event.events.TabBarEvent;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.cell.PaperCatalogCell;
import com.pelmeria.papercatalog.event.OpenPaperCatalogEvent;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;

public class PaperCatalogGridViewController extends ViewController
		implements AdapterView.OnItemClickListener, PaperCatalogOpener, PaperCatalogAlertPresenter {

	private static final boolean LOG_DEBUG = false;

	protected GridView _gridView;

	private AlertDialog.Builder _alertBuilder;
	private AlertDialog _errorAlert;
	protected PaperCatalogAvailabilityStrategy _availabilityStrategy;

	private PaperCatalogAdapter _adapter;

	@Override
	public String getTitle() {
		return getContext().getString(R.string.catalogs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {

		/*
		 * inflate this view, setup the list and set event listeners
		 */
		View view = inflater.inflate(R.layout.paper_catalog_gridview, null);

		_gridView = (GridView) view.findViewById(R.id.list);

		view.setLayoutParams(new AbsListView.LayoutParams(
				 AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        _gridView.setOnItemClickListener(this);

        setupList();

		return view;
	}

	protected void setupList() {
		/*
		 * setup the list by creating an adapter
		 */
		App app = getApp();

		// The factory receives this controller together with the strategy current at this moment;
		// a strategy set later does not reach these cells.
		CellFactory cellFactory = new PaperCatalogCell.PaperCatalogCellFactory(
				getContext(), this, _availabilityStrategy);

		_adapter = new PaperCatalogAdapter(
				app,
				getContext(),
				cellFactory);

		_gridView.setAdapter(_adapter);
	}

	@Override
	public void onAppear() {

		/*
		 * When this view is showing again, show the tab bar
		 */
		Event event = new TabBarEvent(true);
		// Sent before the superclass runs its own appear handling, so returning to this screen
		// shows the tab bar again.
		handleEvent(event);

		super.onAppear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Object tag = view.getTag();
		// Clicks on views whose tag is not a PaperCatalogCell do nothing.
		if(tag instanceof PaperCatalogCell) {

			PaperCatalogCell catalogCell = (PaperCatalogCell)tag;

			catalogCell.onItemClick(getContext(), position, this);

		}

	}

	/**
	 * Creates one builder lazily and shares it between both alert methods; it carries no title or
	 * message of its own, so each dialog created from it gets these set afterwards.
	 */
	private AlertDialog.Builder getAlertBuilder() {

		if(_alertBuilder == null) {
			_alertBuilder = new AlertDialog.Builder(getContext());
		}

		return _alertBuilder;
	}

	@Override
	public void showAlert(String title, String message, DialogInterface.OnClickListener clickListener) {

		// Creates a fresh dialog on every call: OK runs the caller's listener, while Cancel's
		// empty listener only lets the dialog close.
		AlertDialog alert = getAlertBuilder().create();
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", clickListener);
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}

	@Override
	public void showErrorAlert(String message) {

		/*
		 * if there's no error alert created yet, create one
		 */
		if(_errorAlert == null) {

			_errorAlert = getAlertBuilder().create();
			_errorAlert.setTitle(R.string.error);
			_errorAlert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener)null);
		}

		// The error dialog is created once and reused, so a second error that arrives while it is
		// visible only replaces its message instead of opening another dialog.
		_errorAlert.setMessage(message);

		if(!_errorAlert.isShowing()) {
			_errorAlert.show();
		}

	}

	@Override
	public void openBook(int requestId, PaperCatalogInfo paperCatalogInfo,
						 PaperCatalog paperCatalog) {

		OpenPaperCatalogEvent event = new OpenPaperCatalogEvent(paperCatalogInfo, paperCatalog);
		handleEvent(event);

	}



	public void setAvailabilityStrategy(
			PaperCatalogAvailabilityStrategy availabilityStrategy) {

		_availabilityStrategy = availabilityStrategy;
	}
	
}
