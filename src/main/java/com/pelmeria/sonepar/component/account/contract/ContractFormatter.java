package com.pelmeria.sonepar.component.account.contract;

import com.pelmeria.android.model.user.contract.Contract;

/**
 * Text of a contract in lists: its name, and its number on a second line.
 */
public class ContractFormatter {

    /**
     * Example: "Main" and "123" give "Main\n123". A missing number gives one line, and both
     * missing give "".
     */
    public CharSequence format(Contract contract) {
        StringBuilder text = new StringBuilder();
        appendLine(text, contract.getName());
        appendLine(text, contract.getNumber());
        return text.toString();
    }

    /**
     * Null or empty values add no line.
     */
    protected void appendLine(StringBuilder text, String line) {
        if (line != null && line.length() > 0) {
            if (text.length() > 0) {
                // The newline goes only between lines, never first or last.
                text.append('\n');
            }
            text.append(line);
        }
    }
}
