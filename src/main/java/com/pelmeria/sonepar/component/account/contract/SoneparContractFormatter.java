/*
 * Formats a contract like the base formatter, and adds the consignment name as a further line when
 * the contract has job-site fields.
 */
package com.pelmeria.sonepar.component.account.contract;

import com.pelmeria.android.model.user.contract.Contract;
import com.pelmeria.android.resources.contract.ContractFields;
import com.pelmeria.sonepar.resources.JobSiteContractFields;

/**
 * Adds the consignment name of job-site contracts below name and number.
 */
public class SoneparContractFormatter extends ContractFormatter {

    @Override
    public CharSequence format(Contract contract) {
        // The base text seeds the builder, so appendLine adds a newline only if name or number
        // gave text. With neither, the consignment name becomes the first line.
        StringBuilder text = new StringBuilder(super.format(contract));
        ContractFields fields = contract.getFields();
        // Any other fields type adds nothing, so the text equals the base format.
        if (fields instanceof JobSiteContractFields) {
            appendLine(text, ((JobSiteContractFields) fields).getConsignmentName());
        }
        return text.toString();
    }
}
