/*
 * Contract for category values: name and numeric id, Serializable.
 */
package com.pelmeria.android.service.analytics;

import java.io.Serializable;

public interface TrackCategory extends Serializable {
    public String name();

    public int id();
}
