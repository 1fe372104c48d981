/*
 * Enumerates five domains: private, shared, user, local and analytics.
 */
package com.pelmeria.android.resources;

public enum DomainType {

    PRIVATE,
    SHARED,
    USER,
    LOCAL,
    ANALYTICS
}
