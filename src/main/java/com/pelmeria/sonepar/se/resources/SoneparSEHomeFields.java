/*
 * Carries three news-group ids and an array of paper-catalog ids for the home screen. The
 * serializer fills them in the order of their position values, 0 to 3. The getters are the ones
 * PaperCatalogIdsHomeFields and SoneparHomeFields require. SoneparSECoreServiceConfig registers
 * this class in place of HomeFields.
 */
package com.pelmeria.sonepar.se.resources;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.home.HomeFields;
import com.pelmeria.papercatalog.resources.PaperCatalogIdsHomeFields;
import com.pelmeria.sonepar.resources.SoneparHomeFields;

import java.util.Arrays;

public class SoneparSEHomeFields extends HomeFields implements PaperCatalogIdsHomeFields, SoneparHomeFields {
	
	@SerializableField(position = 0, type = 6)
	private int _carouselNewsGroupId;

	@SerializableField(position = 1, type = 6)
	private int _promotionNewsGroupId;

	@SerializableField(position = 2, type = 6)
	private int _industryNewsGroupId;
	
	/**
	 * getPaperCatalogIds returns this same array, not a copy, so a caller that changes its
	 * elements changes the field.
	 */
	@SerializableField(position = 3, type = 18)
	private int _pdfCatalogIds[];

	/**
	 * Empty constructor for serialization
	 */
	public SoneparSEHomeFields() {
	}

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
	public int[] getPaperCatalogIds() {
		return _pdfCatalogIds;
	}	

	@Override
	public String toString() {
		// Arrays.toString prints "null" when no catalog id array was filled in.
		return "SoneparCHHomeFields [" 
		+ ", _carouselNewsGroupId=" + _carouselNewsGroupId 
		+ ", _promotionNewsGroupId=" + _promotionNewsGroupId
		+ ", _industryNewsGroupId=" + _industryNewsGroupId
		+ ", _pdfCatalogIds=" + Arrays.toString(_pdfCatalogIds) 
		+ "]";
	}
}
