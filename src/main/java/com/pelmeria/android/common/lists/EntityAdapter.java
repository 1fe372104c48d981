/*
 * An adapter that can also hand back the domain object behind a list position.
 */
package com.pelmeria.android.common.lists;

import android.widget.Adapter;

public interface EntityAdapter<T> extends Adapter {
    T getEntity(int position);
}
