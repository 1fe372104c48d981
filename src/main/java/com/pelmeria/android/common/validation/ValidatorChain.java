package com.pelmeria.android.common.validation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A set of validators.
 *
 */
public class ValidatorChain<T> implements Validator<T>{

    private List<Validator<T>> _validators;

    public ValidatorChain() {
        _validators = new ArrayList<Validator<T>>();
    }

    /**
     * Add new validator to chain.
     */
    public void add(Validator<T> validator) {
        if (validator != null) {
            _validators.add(validator);
        }
    }

    /**
     * Adds all validators from <var>other</var> validator chain to this chain.
     */
    public void addAll(ValidatorChain<T> other) {
        for (Validator<T> validator : other.getValidators()) {
            add(validator);
        }
    }

    public ValidationResult validate(T obj) {
        // The result of the last validator run: either the first failure or, if all pass, the
        // final validator's OK result.
        ValidationResult result = null;
        if (!_validators.isEmpty()) {
            // Execute validators one by one and return on first failure
            Iterator<Validator<T>> iter = _validators.iterator();
            while (iter.hasNext()) {
                Validator<T> validator = iter.next();
                result = validator.validate(obj);
                // Stops at the first failure, so later validators are not run and their messages
                // are never collected.
                if (result.isFailed()) {
                    break;
                }
            }
        } else {
            // No validators -> always validate well
            result = new ValidationResult(ValidationResult.OK);
        }
        return result;
    }

    /**
     * Returns all validators of this chain.
     */
    public List<Validator<T>> getValidators() {
        // Returns the live list; changes to it alter the chain and bypass the null check in add().
        return _validators;
    }

}
