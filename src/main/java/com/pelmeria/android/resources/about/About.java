/*
 * Holds four optional integer identifiers that are set through the field annotations and read only
 * through getters, with a toString that lists all four for logging.
 */
package com.pelmeria.android.resources.about;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class About 
{							  
	/**
	 * Each field is an Integer rather than an int because it is marked optional, so an absent
	 * value can stay null; positions 0 to 3 fix the field order.
	 */
	@SerializableField(position = 0, type = 6, optional = true) private Integer _contactId; 
	@SerializableField(position = 1, type = 6, optional = true) private Integer _termsConditionsId; 
	@SerializableField(position = 2, type = 6, optional = true) private Integer _costsInfoId; 
	@SerializableField(position = 3, type = 6, optional = true) private Integer _companyDetailsId; 
		
	public About() {
	}	
	
	public Integer getCompanyDetailsId() 
	{
		return _companyDetailsId;
	}

	public Integer getContactId() 
	{
		return _contactId;
	}

	public Integer getCostsInfoId() 
	{
		return _costsInfoId;
	}

	public Integer getTermsConditionsId() 
	{
		return _termsConditionsId;
	}	
		
	@Override
	public String toString()
	{
		return "About" + " [_companyDetailsId=" + _companyDetailsId + ", _contactId=" + _contactId + ", _costsInfoId="
				+ _costsInfoId + ", _termsConditionsId=" + _termsConditionsId + "]";
	}	
}
