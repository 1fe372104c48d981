/*
 * Exposes three integer news group ids: carousel, industry and promotion.
 */
package com.pelmeria.sonepar.resources;

public interface SoneparHomeFields {

	int getCarouselNewsGroupId();
	int getIndustryNewsGroupId();
	int getPromotionNewsGroupId();

}
