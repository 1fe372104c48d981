/*
 * Shows an edit screen for a contract's name and number. It edits a copy of an existing contract,
 * or a newly created one when no id extra is given. The edit fields are bound to that working
 * contract through a bean key-value model. Save first validates every field that can validate. If
 * all pass, it stores the contract and navigates back. Otherwise it shows the messages in an error
 * dialog and leaves the screen open.
 */
package com.pelmeria.sonepar.component.account.contract;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import com.pelmeria.android.common.lists.StaticListController;
import com.pelmeria.android.common.lists.StaticListView;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.edittext.EditTextListItem;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.common.viewcontroller.ViewController;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.keyvalue.BeanKeyValueModel;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.sonepar.R;

import java.util.ArrayList;

/**
 * Edits name and number of the contract in the "contractId" extra, or of a new contract when the
 * extra is missing. Save stores the contract and closes the screen.
 */
public class SoneparEditContractViewController extends ViewController {

    /**
     * Intent extra holding the IdentByteArray of the contract to edit.
     */
    public static final String EXTRA_CONTRACT_ID = "contractId";

    /**
     * Menu id that links the item added in onPrepareOptionsMenu to onOptionsItemSelected.
     */
    private static final int MENU_SAVE = 101;

    private Contract _original;
    private Contract _contract;
    private ArrayList<ListItem> _items;

    @Override
    public void onCreate() {
        super.onCreate();

        // No intent, or an intent without the extra, opens the screen for a new contract.
        IdentByteArray contractId = (IdentByteArray) (getIntent() != null ? getIntent().getSerializableExtra(EXTRA_CONTRACT_ID) : null);
        if (contractId != null) {
            _original = getApp().getUser_2().getContractList().getContract(contractId);
            // Edits go to a copy, so leaving without saving keeps the contract as it was.
            _contract = (Contract) _original.copyForEditing();
        } else {
            // The new contract gets a fresh id here, but nothing on this screen stores it until
            // save succeeds.
            _contract = Contract.create(getApp().getIdGenerator().generateContractId());
        }
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.contracts);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        Context context = getContext();
        // The strings "name" and "number" below must match the contract's property names for the
        // fields to read and write them.
        BeanKeyValueModel model = new BeanKeyValueModel(_contract);
        _items = new ArrayList<ListItem>();

        EditTextListItem.Builder builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.name);
        // Only the name is mandatory. The number may stay empty, and the contract formatter then
        // shows no second line.
        builder.setMandatory(true);
        builder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        builder.setModel(model, "name");
        _items.add(builder.build());

        builder = new EditTextListItem.Builder(context);
        builder.setLabel(R.string.contract_number);
        builder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        builder.setModel(model, "number");
        _items.add(builder.build());

        ScrollView scrollView = new ScrollView(context);
        StaticListView listView = new StaticListView(context);
        scrollView.addView(listView);
        // _items is kept so that save validates the same items the list shows.
        new StaticListController(context, listView).setItems(_items);
        return scrollView;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            save();
        }
        return false;
    }

    protected void save() {
        // Starts at OK and folds in each Validatable item's result with and; items that cannot
        // validate are skipped.
        ValidationResult result = new ValidationResult(ValidationResult.OK);
        for (ListItem item : _items) {
            if (item instanceof Validatable) {
                result = result.and(((Validatable) item).validate());
            }
        }

        if (result.isOk()) {
            // For an existing contract, the copy's edits go back through updateOriginal before
            // _original is saved. A new contract has no original and saves itself.
            if (_original != null) {
                _contract.updateOriginal();
                _original.save();
            } else {
                _contract.save();
            }
            // The screen closes only after a valid save, so a failed validation keeps the user's
            // input.
            getNavigationController().back();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.error);
            // All messages are joined by newlines into one dialog.
            builder.setMessage(result.getMessages("\n"));
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }
    }
}
