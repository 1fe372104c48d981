/*
 * Receives validity changes; PositionSlotValidatorList and ConfigArticlePositionValidator
 * implement it to pass results upward.
 */
package com.pelmeria.android.model.user.position.validation;

public interface ValidationObserver
{
    public void onValidationChanged(PositionValidity validity);
}
