/*
 * Implements SoneparHomeFields on top of HomeFields, holding the three news group ids as annotated
 * int fields that the getters return unchanged.
 */
package com.pelmeria.sonepar.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.home.HomeFields;

public class SoneparHomeFieldsImpl extends HomeFields implements
		SoneparHomeFields {
    
    /**
     * These are primitive ints with no optional flag, so an unset id reads as 0. Positions run
     * carousel, promotion, industry, which differs from the interface's declaration order.
     */
    @SerializableField(position = 0, type = 6)
    protected int _carouselNewsGroupId;
    
    @SerializableField(position = 1, type = 6)
    protected int _promotionNewsGroupId;
    
    @SerializableField(position = 2, type = 6)
    protected int _industryNewsGroupId;

    @Override
    public int getCarouselNewsGroupId() {
        return _carouselNewsGroupId;
    }
    
    @Override
    public int getPromotionNewsGroupId() {
        return _promotionNewsGroupId;
    }
    
    @Override
    public int getIndustryNewsGroupId() {
        return _industryNewsGroupId;
    }

    @Override
    public String toString() {
        return "SoneparHomeFields [, _carouselNewsGroupId=" + _carouselNewsGroupId 
                + ", _promotionNewsGroupId="
                + _promotionNewsGroupId + ", _industryNewsGroupId=" + _industryNewsGroupId + "]";
    }
}
