/*
 * Supplies the image resource id that SyncDialog shows as its logo.
 */
package com.pelmeria.android.service.sync;

import android.content.Context;

public interface SyncLogoStrategy {
    int getLogo(Context context);
}
