/*
 * Provides an edit toolbar for a PositionListView. Its view is inflated hidden and acts on the
 * current selection: a checkbox selects or clears every selectable position, a delete button
 * removes the selected deletable positions, and an export button opens a menu to add them to the
 * basket, create a new list or extend an existing one. The toolbar observes both the view's
 * selection model and the user's role. Each notification recomputes its flags and re-enables the
 * buttons only when a flag has changed. Every completed action reports back through the Callback.
 */
package com.pelmeria.android.component.common.positionlists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.pelmeria.android.App;
import com.pelmeria.android.common.contextmenu.ContextMenu;
import com.pelmeria.android.common.contextmenu.MenuItem;
import com.pelmeria.android.component.account.lists.PositionListHelper;
import com.pelmeria.android.model.authorization.Permission;
import com.pelmeria.android.model.authorization.Role;
import com.pelmeria.android.model.authorization.RoleObserver;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.ifxshop.R;

import java.util.List;

public class PositionListEditToolBar implements PositionListSelectionModel.Observer, RoleObserver {
	private View _toolbar;
	private PositionListView _positionListView;
	/**
	 * Holds the value the next toggle passes to setAllSelected. It is true only while nothing is
	 * selected.
	 */
	private boolean _selectAll;
	private Context _context;
	private CheckBox _toggleAllButton;
	private View _exportButton;
	private View _deleteButton;
	/**
	 * These four flags start false. Each observer compares fresh values against them, so
	 * updateButtons runs only when something actually changes.
	 */
	private boolean _hasDeletablePositions;
	private boolean _hasExportablePositions;
	private boolean _hasCreateShoppingListPermission;
	private boolean _hasUpdateShoppingListPermission;
	private Callback _callback;
	private TrackContext _trackContext;
	private TrackCategory _trackCategory;

	public static interface Callback {
		void onToolBarActionPerformed();
	}

	@SuppressLint("InflateParams")
	public PositionListEditToolBar(
				Context context,
				PositionListView positionListView,
				Callback callback,
				TrackCategory trackCategory,
				TrackContext trackContext) {
		_context = context;
		_positionListView = positionListView;
		_callback = callback;
		_trackCategory = trackCategory;
		_trackContext = trackContext;
		LayoutInflater inflater = LayoutInflater.from(context);
		_toolbar = inflater.inflate(R.layout.list_detail_toolbar, null);
		// The toolbar stays hidden until show() is called. The owner must place getView() in its
		// own layout.
		_toolbar.setVisibility(View.GONE);
		_toggleAllButton = (CheckBox) _toolbar.findViewById(R.id.toggle_all_button);
		_toggleAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleAll();
			}
		});
		_deleteButton = _toolbar.findViewById(R.id.delete_button);
		_deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSelection();
			}
		});
		_exportButton = _toolbar.findViewById(R.id.export_button);
		_exportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExportDialog();
			}
		});
		// A resource flag can hide the export button entirely. updateButtons still sets its
		// enabled state either way.
		if (!context.getResources().getBoolean(R.bool.canExportArticlesToList)) {
			_exportButton.setVisibility(View.GONE);
		}
		// All flags are still false here, so every branch of updateButtons disables both buttons.
		// getListType reads the view's cell factory, so setCellFactory must have been called on
		// the view before this constructor runs.
		updateButtons();
		positionListView.getSelectionModel().addObserver(this);
		App.getInstance().getUser_2().addRoleObserver(this, true);
	}

	public View getView() {
		return _toolbar;
	}

	public void show() {
		_toolbar.setVisibility(View.VISIBLE);
	}

	public void hide() {
		_toolbar.setVisibility(View.GONE);
	}

	public void setDeleteButtonVisible(boolean visible) {
		_deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	//
	// PositionListSelectionModel.Observer
	//

	@Override
	public void onSelectionChanged(PositionListSelectionModel selectionModel) {
		// The argument is ignored. The view's selection model is the same object this toolbar
		// registered on.
		PositionListSelectionModel positions = _positionListView.getSelectionModel();

		boolean hasDeletablePositions =
			!positions.getSelectedDeletablePositions().isEmpty();
		boolean hasExportablePositions =
			!positions.getSelectedExportablePositions().isEmpty();
		if ((hasDeletablePositions != _hasDeletablePositions)
			|| (hasExportablePositions != _hasExportablePositions)) {
			_hasDeletablePositions = hasDeletablePositions;
			_hasExportablePositions = hasExportablePositions;
			updateButtons();
		}

		int selected = positions.getSelectedPositions().size();
		// Example: with 3 positions selected, _selectAll becomes false and the box is unchecked,
		// so the next click calls setAllSelected(false). With none selected, the box is checked
		// and the next click selects everything selectable.
		_selectAll = selected == 0;
		setToggleAllButton(_selectAll);
	}

	protected void toggleAll() {
		Log.d("IFXShop", "toggleAll(): " + _selectAll);
		// The CheckBox flips its own checked state before onClick runs. setAllSelected then
		// notifies observers, and onSelectionChanged resets the box from the real selection count.
		boolean selectAll = _selectAll;
		_positionListView.getSelectionModel().setAllSelected(selectAll);
	}

	protected void showExportDialog() {
		final Context context = _context;
		// The list is captured when the menu opens, and every menu action uses it. It is the
		// selection model's live list, which the model refills on each selection update.
		final List<Position> positions =
			_positionListView.getSelectionModel().getSelectedExportablePositions();
		final int listType = _positionListView.getListType();
		ContextMenu menu = new ContextMenu(context);
		menu.setHeaderTitle(context.getString(R.string.export));
		// Add to basket.
		if (listType != 2) {
			MenuItem item = menu.add(R.string.add_to_basket);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClicked(MenuItem menuItem) {
					PositionListHelper helper = new PositionListHelper(_trackCategory, _trackContext);
					helper.addToBasket(context, positions);
					notifyActionPerformed();
				}
			});
		}
		// New shopping list.
		{
			// Permissions here are read from the current user when the menu opens, not from the
			// flags cached by onRoleUpdated.
			User user = App.getInstance().getUser_2();
			if (user.hasPermission(Permission.CREATE_SHOPPINGLIST)) {
				MenuItem item = menu.add(R.string.new_list);
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClicked(MenuItem menuItem) {
						NewListDialog dialog = new NewListDialog(context, positions, listType);
						// The callback fires on any dismissal of the dialog, whether the list was
						// created or not.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								notifyActionPerformed();
							}
						});
						dialog.show();
					}
				});
			}
			// Extend an existing list.
			if (user.hasPermission(Permission.UPDATE_SHOPPINGLIST)) {
				MenuItem item = menu.add(R.string.extend_list);
				item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClicked(MenuItem menuItem) {
						ExtendListDialog dialog = new ExtendListDialog(context, positions, listType);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								notifyActionPerformed();
							}
						});
						dialog.show();
					}
				});
			}
		}
		menu.createDialog().show();
	}

	protected void deleteSelection() {
		List<Position> selected =
			_positionListView.getSelectionModel().getSelectedDeletablePositions();
		// Only positions that are both selected and deletable are passed for removal from the
		// view's current list. The callback then runs.
		ListUtil.deletePositions(selected, _positionListView.getPositionList());
		notifyActionPerformed();
	}

	protected void setToggleAllButton(boolean selectAll) {
		_toggleAllButton.setChecked(selectAll);
	}

	protected void notifyActionPerformed() {
		if (_callback != null) {
			_callback.onToolBarActionPerformed();
		}
	}

	//
	// RoleObserver
	//

	@Override
	public void onRoleUpdated(Role role) {
		boolean hasUpdateShoppingListPermission =
			role.hasPermission(Permission.UPDATE_SHOPPINGLIST);
		boolean hasCreateShoppingListPermission =
			role.hasPermission(Permission.CREATE_SHOPPINGLIST);
		if ((hasCreateShoppingListPermission != _hasCreateShoppingListPermission)
			|| (hasUpdateShoppingListPermission != _hasUpdateShoppingListPermission)) {
			_hasCreateShoppingListPermission = hasCreateShoppingListPermission;
			_hasUpdateShoppingListPermission = hasUpdateShoppingListPermission;
			updateButtons();
		}
	}

	//
	// Protected methods
	//

	protected void updateButtons() {
		int listType = _positionListView.getListType();
		// The enable rules depend on the list type. For type 2, export also needs a create or
		// update permission. For type 256, delete also needs the update permission. For every
		// other type, the buttons follow only the selection.
		if (listType == 2) {
			_deleteButton.setEnabled(_hasDeletablePositions);
			_exportButton.setEnabled(_hasExportablePositions
						&& (_hasCreateShoppingListPermission || _hasUpdateShoppingListPermission));
		} else if (listType == 256) {
			_deleteButton.setEnabled(_hasDeletablePositions && _hasUpdateShoppingListPermission);
			_exportButton.setEnabled(_hasExportablePositions);
		} else {
			_deleteButton.setEnabled(_hasDeletablePositions);
			_exportButton.setEnabled(_hasExportablePositions);
		}
	}
}
