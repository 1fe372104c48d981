/*
 * Contract grouper that splits the list into consignments and buildings, alongside the placeholder
 * header group. Contracts are placed by their job-site fields, and getTitle supplies the section
 * headings for the consignment and building groups.
 */
package com.pelmeria.sonepar.component.contract;

import android.content.Context;

import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.resources.contract.ContractFields;
import com.pelmeria.android.util.EqualsUtil;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.resources.JobSiteContractFields;

public class ContractConsignmentsAndBuildingsGrouper extends ContractGrouper {

    /**
     * Must stay 0, the same value as ContractGrouper.GROUP_HEADER, because ContractListItemFactory
     * checks group ids against that constant.
     */
    public static final int GROUP_HEADER = 0;

    /** The consignments group id. */
    public static final int GROUP_CONSIGNMENT = 1;

    /** The contracts (buildings) group id. */
    public static final int GROUP_CONTRACT = 2;


    @Override
    public Integer getGroupId(Contract item) {
        Integer id = null;
        
        // The placeholder name takes precedence over any fields the contract has.
        if (EqualsUtil.equals(item.getName(), "__NO_CONTRACT")) {
            id = GROUP_HEADER;
        } else {
            ContractFields fields = item.getFields();
            if (fields != null && fields instanceof JobSiteContractFields) {
                JobSiteContractFields jobSiteFields = (JobSiteContractFields) fields;
                boolean isConsignment = jobSiteFields.isConsignment();
                id = isConsignment ? GROUP_CONSIGNMENT : GROUP_CONTRACT;
            } else {
                // Contracts whose fields are null or not job-site fields count as buildings.
                id = GROUP_CONTRACT;
            }
        }
        
        return id;
    }


    @Override
    public String getTitle(Context context, int groupId) {
        // Stays null for the header group and for any unknown id.
        String title = null;

        switch (groupId) {
            case GROUP_CONSIGNMENT:
                title = context.getString(R.string.consignments);
                break;

            case GROUP_CONTRACT:
                title = context.getString(R.string.buildings);
                break;
        }

        return title;
    }

}
