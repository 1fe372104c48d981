/*
 * Builds localized country names from a list of country codes and picks the one matching the
 * address's country code, so the chosen country can be mapped back to its code.
 */
package com.pelmeria.android.component.account.address;

import com.pelmeria.android.model.user.address.Address;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Country
{
	private String _country;
	private Vector<String> _countries;
	private HashMap<String, String> _codeToCountryMap;
	private HashMap<String, String> _countryToCodeMap;

	public Country(Address address, List<String> countryCodes)
	{
		String countryCode = address.getPostalAddress().getCountryId();
		_countries = new Vector<String>(countryCodes.size());
		_codeToCountryMap = new HashMap<String, String>(countryCodes.size());
		_countryToCodeMap = new HashMap<String, String>(countryCodes.size());
		
		Locale myLocale = Locale.getDefault();
		String firstCountry = null;
		for (int i = 0; i < countryCodes.size(); i++)
		{
			String code = countryCodes.get(i);
			// The display name uses the default locale's language; for example, code DE under a
			// German default locale gives Deutschland. An empty name falls back to the code
			// itself.
			Locale locale = new Locale(myLocale.getLanguage(), code);
			String country = locale.getDisplayCountry(myLocale);
			if (country == null || country.length() == 0)
			{
				country = code;
			}
			_countries.add(country);
			_codeToCountryMap.put(code, country);
			// If two codes share a display name, the later code wins in this reverse map.
			_countryToCodeMap.put(country, code);
			
			if (firstCountry == null)
			{
				firstCountry = country;
			}
		}
		
		if (countryCode != null)
		{
			// An unknown code falls back to the first listed country; a null code leaves no
			// selection, so getCountryCode returns null.
			_country = _codeToCountryMap.get(countryCode);
			if (_country == null && firstCountry != null)
			{
				_country = firstCountry;
			}
		}
	}
	
	public String getCountryCode()
	{
		return (_country != null) ? _countryToCodeMap.get(_country) : null;
	}
}
