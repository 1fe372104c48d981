/*
 * A list row that shows one contract as multiline text beside a radio button and ties it to a
 * shared selection model. The constructor inflates the checkable layout, keeps its text view and
 * gives the widget frame to a RadioButtonController. setContract makes this row an observer of the
 * contract, and each onContractUpdated formats the contract through the app's component factory
 * and writes the result to the text view. A click toggles the selection model, so
 * setSelectionModel must be called before the row can be clicked.
 */
package com.pelmeria.sonepar.component.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.lists.items.RadioButtonController;
import com.pelmeria.android.common.lists.items.SelectableListItem;
import com.pelmeria.android.common.widget.CheckableLinearLayout;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractObserver;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.SoneparComponentFactory;
import com.pelmeria.sonepar.component.account.contract.ContractFormatter;

public class SelectableContractListItem extends ListItem implements ContractObserver, SelectableListItem {
    private Contract _contract;
    private SelectionModel<Contract> _selectionModel;
    private RadioButtonController _radioButtonController;
    private TextView _textView;

    public SelectableContractListItem(Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(_context);
        CheckableLinearLayout view = (CheckableLinearLayout) layoutInflater.inflate(R.layout.list_item_checkable_text_multiline, null);
        _textView = (TextView) view.findViewById(R.id.text);

        ViewGroup frame = (ViewGroup) view.findViewById(R.id.widget_frame);
        _radioButtonController = new RadioButtonController(context, frame);

        setView(view);
    }

    public void setContract(Contract contract) {
        // Detaching from the previous contract keeps its later updates from overwriting the text
        // once this row shows another contract.
        if (_contract != null) {
            _contract.removeObserver(this);
        }
        _contract = contract;
        // There is no null check here, so a null contract throws at addObserver.
        _contract.addObserver(this, true);
    }

    public Contract getContract() {
        return _contract;
    }

    protected CharSequence contractToString(Contract contract) {
        // The cast requires the app's component factory to be a SoneparComponentFactory, otherwise
        // it throws ClassCastException.
        SoneparComponentFactory componentFactory = (SoneparComponentFactory) App.getInstance().getComponentFactory();
        ContractFormatter formatter = componentFactory.createContractFormatter();
        return formatter.format(contract);
    }

    @Override
    public void onContractUpdated(Contract contract) {
        CharSequence text = contractToString(contract);
        setText(text);
    }

    public void setSelectionModel(SelectionModel<Contract> selectionModel) {
        _selectionModel = selectionModel;
        // The same model is given to the radio button controller, so the button and onClick work
        // on one selection state.
        _radioButtonController.setSelectionModel(selectionModel);
    }

    private void setText(CharSequence text) {
        _textView.setText(text);
    }

    @Override
    public SelectionModel<Contract> getSelectionModel() {
        return _selectionModel;
    }

    @Override
    protected void onClick() {
        // This throws NullPointerException if setSelectionModel has not been called yet.
        _selectionModel.toggleSelection();
    }
}
