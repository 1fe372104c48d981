/*
 * Supplies the app's fixed sync logo drawable, ignoring the given context.
 */
package com.pelmeria.android.service.sync;

import android.content.Context;

import com.pelmeria.ifxshop.R;

public class DefaultSyncLogoStrategy implements SyncLogoStrategy {

    @Override
    public int getLogo(Context context) {
        return R.drawable.sync_logo;
    }
}
