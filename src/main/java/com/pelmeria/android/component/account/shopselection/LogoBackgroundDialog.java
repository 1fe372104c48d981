/*
 * Shows a full-screen dialog with the logo background layout, using the theme that the context's
 * syncScreenTheme attribute resolves to.
 */
package com.pelmeria.android.component.account.shopselection;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class LogoBackgroundDialog extends Dialog {
    public LogoBackgroundDialog(Context context) {
        super(context, ThemeUtil.resolveAttributeResourceId(context, R.attr.syncScreenTheme));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.logo_background_dialog);
        super.onCreate(savedInstanceState);
    }
}
