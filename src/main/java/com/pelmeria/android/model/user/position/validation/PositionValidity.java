/*
 * When slots are combined, INVALID outranks INCOMPLETE, which outranks VALID.
 */
package com.pelmeria.android.model.user.position.validation;

public enum PositionValidity
{
    INVALID,
    INCOMPLETE,
    VALID
}
