/*
 * Holds the lists of gender values and country values offered for address entry; the setters store
 * the given list references as they are.
 */
package com.pelmeria.android.component.account.address;

import java.util.List;

public class AddressValues
{
	private List<String> _gender;
	private List<String> _countries;
	
	public List<String> getGender()
	{
		return _gender;
	}
	
	public void setGender(List<String> gender)
	{
		_gender = gender;
	}
	
	public List<String> getCountries()
	{
		return _countries;
	}
	
	public void setCountries(List<String> countries)
	{
		_countries = countries;
	}
}
