/*
 * Article with standard product data: brand, GTIN, supplier number, units and field set. Every
 * getter reads from the backing StandardArticle resource.
 */
package com.pelmeria.android.model.shop.article;

import com.pelmeria.android.resources.article.StandardArticleFields;
import com.pelmeria.android.resources.article.Unit;

public class StandardArticle extends Article {

    public StandardArticle () {
        super();
    }


    @Override
    public com.pelmeria.android.resources.article.StandardArticle getInstance () {
        // Throws ClassCastException if the backing resource is another article type.
        return (com.pelmeria.android.resources.article.StandardArticle)super.getInstance();
    }

    public String getBrand() {
        return getInstance().getBrand();
    }

    public String getGtin() {
        return getInstance().getGtin();
    }

    public String getSupplierArticleNumber() {
        return getInstance().getSupplierArticleNumber();
    }

    /**
     * Returns the packaging unit's name, or null when the article has no packaging unit.
     */
    public String getUnit() {

        String ret = null;
        Unit unit = getInstance().getPackagingUnit();
        if (unit != null) {
            ret = unit.getName();
        }
        return ret;
    }

    public Unit getPriceDisplayUnit() {
        return getInstance().getPriceDisplayUnit();
    }

    public Unit getPackagingUnit() {
        return getInstance().getPackagingUnit();
    }

    public StandardArticleFields getFields() {
        return getInstance().getFields();
    }

}
