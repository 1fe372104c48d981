/*
 * Base grouping for the contract selection list. The contract named "__NO_CONTRACT" goes to the
 * header group and every other contract goes to one contracts group.
 */
package com.pelmeria.sonepar.component.contract;

import android.content.Context;

import com.pelmeria.android.model.group.Grouper;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.util.EqualsUtil;
import com.pelmeria.sonepar.R;

public class ContractGrouper implements Grouper<Integer, Contract> {

    public static final int GROUP_HEADER = 0;

    /** The contracts group id. */
    public static final int GROUP_CONTRACT = 1;


    @Override
    public Integer getGroupId(Contract item) {
        Integer id = null;

        if (EqualsUtil.equals(item.getName(), "__NO_CONTRACT")) {
            id = GROUP_HEADER;
        } else {
            id = GROUP_CONTRACT;
        }

        return id;
    }


    /**
     * Returns null for the header group, which gets no section heading; subclasses override this
     * to title their own groups.
     */
    public String getTitle(Context context, int groupId) {
        String title = null;

        switch (groupId) {
            case GROUP_CONTRACT:
                title = context.getString(R.string.contracts);
                break;
        }

        return title;
    }
}
