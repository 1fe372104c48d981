package com.pelmeria.sonepar.component.account.contract;

import android.content.Context;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.model.user.contract.ContractObserver;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.SoneparComponentFactory;

/**
 * List row that shows one contract through the factory's contract formatter and follows its
 * updates.
 */
public class ContractListItem extends ListItem implements ContractObserver {
    private Contract _contract;
    private TextView _textView;

    public ContractListItem(Context context) {
        super(context, R.layout.list_item_text);
        _textView = (TextView) _view.findViewById(R.id.text);
    }

    /**
     * The previous contract is detached first, so a reused row follows only the new one.
     */
    public void setContract(Contract contract) {
        if (_contract != null) {
            _contract.removeObserver(this);
        }
        _contract = contract;
        // The contract must not be null.
        _contract.addObserver(this, true);
    }

    public Contract getContract() {
        return _contract;
    }

    @Override
    public void onContractUpdated(Contract contract) {
        // The app's component factory must be a SoneparComponentFactory, or this cast fails. The
        // formatter it creates decides the text on every update.
        SoneparComponentFactory componentFactory = (SoneparComponentFactory) App.getInstance().getComponentFactory();
        _textView.setText(componentFactory.createContractFormatter().format(contract));
    }
}
