/*
 * Text filter for contracts that matches search text against the contract name and, for job-site
 * contracts, the consignment name as well.
 */
package com.pelmeria.sonepar.component.contract;

import com.pelmeria.android.model.filter.TextFilter;
import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.resources.contract.ContractFields;
import com.pelmeria.sonepar.resources.JobSiteContractFields;

public class ContractFilter extends TextFilter<Contract> {

    public ContractFilter(String pattern) {
        super(pattern);
    }

    @Override
    protected String extractText(Contract contract) {
        String important = contract.getName();
        ContractFields fields = contract.getFields();

        if (fields != null && fields instanceof JobSiteContractFields) {
            JobSiteContractFields jsFields = (JobSiteContractFields) fields;
            // The two names are joined with a space, e.g. name "Main St" and consignment "Lot 4"
            // give "Main St Lot 4".
            important += " " + jsFields.getConsignmentName();
        }

        return important;
    }

}
