/*
 * Fills the page with the description of the supplier whose id arrives in the launching intent's
 * supplierId extra. Without that extra, getIntExtra falls back to -1 and the page is not set here.
 */
package com.pelmeria.android.component.supplier;

import android.content.Intent;

import com.pelmeria.android.component.common.pages.PageViewController;
import com.pelmeria.android.model.shop.supplier.Supplier;
import com.pelmeria.android.model.shop.supplier.SupplierList;

public class SupplierInfoViewController extends PageViewController
{
    public static final String EXTRA_SUPPLIER_ID = "supplierId";

    @Override
    protected void initPage()
    {
        Intent intent = getIntent();
        int supplierId = intent.getIntExtra(EXTRA_SUPPLIER_ID, -1);

        // load page from supplier
        SupplierList suppliers = new SupplierList();
        if(supplierId != -1) {
            Supplier supplier = suppliers.getSupplier(supplierId);
            _page = supplier.getDescription();
        }
    }

    protected void trackAppView()
    {
    }

}
