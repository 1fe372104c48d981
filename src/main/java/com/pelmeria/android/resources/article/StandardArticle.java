/*
 * Article subtype that adds a brand, a GTIN, packaging and price-display units, a supplier article
 * number and a StandardArticleFields holder. getType reports STANDARD_ARTICLE, and toString
 * appends these fields after the base Article output. Only the brand, GTIN and supplier article
 * number have setters here. hashCode is inherited, so these additions do not affect it.
 */
package com.pelmeria.android.resources.article;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class StandardArticle
extends Article
{
    private static final long serialVersionUID = 20150615L;


    @SerializableField(type = 13, position = 0, optional=true)
    private String _brand;

    @SerializableField(type = 13, position = 1, optional=true)
    private String _gtin;

    /**
     * Both units are optional and may be null; they are separate from the sales unit held in
     * Article.
     */
    @SerializableField(type = 22, position = 2, optional=true)
    protected Unit _packagingUnit;

    @SerializableField(type = 22, position = 3, optional=true)
    protected Unit _priceDisplayUnit;

    @SerializableField(type = 13, position = 4, optional=true)
    protected String _supplierArticleNumber;

    /**
     * The only field here not marked optional; the positions in this class run from 0 to 5, while
     * the base class uses 0 to 8.
     */
    @SerializableField(type = 22, position = 5)
    protected StandardArticleFields _fields;


    @Override
    public int getType()
    {
        return STANDARD_ARTICLE;
    }


    @Override
    public String getTypeName()
    {
        return "StandardArticle";
    }


    public String getBrand()
    {
        return _brand;
    }


    public void setBrand(String brand)
    {
        this._brand = brand;
    }


    public String getGtin()
    {
        return _gtin;
    }


    public void setGtin(String gtin)
    {
        this._gtin = gtin;
    }



    public Unit getPackagingUnit()
    {
        return _packagingUnit;
    }


    public Unit getPriceDisplayUnit()
    {
        return _priceDisplayUnit;
    }


    public String getSupplierArticleNumber()
    {
        return _supplierArticleNumber;
    }


    public void setSupplierArticleNumber(String supplierArticleNumber)
    {
        this._supplierArticleNumber = supplierArticleNumber;
    }


    public StandardArticleFields getFields()
    {
        return _fields;
    }


    @Override
    public String toString()
    {
        // The base output already begins with "StandardArticle:" because getTypeName is
        // overridden.
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append(", brand=").append(_brand);
        sb.append(", gtin=").append(_gtin);
        sb.append(", packagingUnit=").append(_packagingUnit);
        sb.append(", priceDisplayUnit=").append(_priceDisplayUnit);
        sb.append(", supplierArticleNumber=").append(_supplierArticleNumber);
        sb.append(", fields=").append(_fields);

        return sb.toString();
    }

}
