/*
 * Predicate interface: matches returns true when a model passes the filter.
 */
package com.pelmeria.android.model.filter;

public interface Filter<T> {

    public boolean matches(T model);

}
