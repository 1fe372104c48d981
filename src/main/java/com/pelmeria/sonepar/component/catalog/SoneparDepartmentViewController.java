/*
 * Adds nothing to DepartmentViewController; CatalogSelectionViewController subclasses it
 * anonymously.
 */
package com.pelmeria.sonepar.component.catalog;

import com.pelmeria.android.component.catalog.DepartmentViewController;

public class SoneparDepartmentViewController extends DepartmentViewController
{
}
