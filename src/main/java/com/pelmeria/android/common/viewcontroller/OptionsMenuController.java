/*
 * Delegate that a ViewController forwards options-menu preparation and item selection to.
 */
package com.pelmeria.android.common.viewcontroller;

import android.view.Menu;
import android.view.MenuItem;

public interface OptionsMenuController
{
    public boolean onPrepareOptionsMenu(Menu menu);

    public boolean onOptionsItemSelected(MenuItem item);
}
