/*
 * Shared contract of the validators: a current validity, null until known, plus observer
 * registration that can replay it.
 */
package com.pelmeria.android.model.user.position.validation;

public interface PositionValidator
{
    public PositionValidity getValidity();
    public void addObserver(ValidationObserver observer, boolean notifyNow);
    public void removeObserver(ValidationObserver observer);

}
