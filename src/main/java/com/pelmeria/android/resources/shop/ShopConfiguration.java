/*
 * Describes one shop domain by an id, an optional country and language, and a name. equals and
 * hashCode cover all four fields and handle nulls. The domain type is not stored; getType derives
 * it from the name on each call.
 */
package com.pelmeria.android.resources.shop;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.DomainType;

public class ShopConfiguration
{

	@SerializableField(position = 0, type = 6)
	private int _domainId;

	/**
	 * Marked optional in the serialized form, so country and language may be null.
	 */
	@SerializableField(position = 1, type = 13, optional = true)
	private String _country;

	@SerializableField(position = 2, type = 13, optional = true)
	private String _language;

	@SerializableField(position = 3, type = 13)
	private String _name;

	public ShopConfiguration()
	{
	}

	public ShopConfiguration(int domainId, DomainType type, String country, String language, String name)
	{
		_domainId = domainId;
		_country = country;
		_language = language;
		_name = name;
	}

	public int getDomainId()
	{
		return _domainId;
	}

	public String getName()
	{
		return _name;
	}

	public String getCountry()
	{
		return _country;
	}

	public String getLanguage()
	{
		return _language;
	}

	/**
	 * Scans the DomainType constants for one whose name equals _name ignoring case, and falls back
	 * to PRIVATE. For example, "private" yields PRIVATE, and so does any name that matches no
	 * constant, or a null name.
	 */
	public DomainType getType()
	{
		DomainType result = DomainType.PRIVATE;
		for (DomainType t : DomainType.values())
		{
			if (t.name().equalsIgnoreCase(_name))
			{
				result = t;
				break;
			}
		}
		return result;
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("ShopConfiguration: ");
		builder.append("domainId: ").append(_domainId);
		builder.append(", country: ").append(_country);
		builder.append(", language: ").append(_language);
		builder.append(", name: ").append(_name);
		return builder.toString();
	}

	/**
	 * Uses 0 for a null string so the hash stays consistent with equals, which treats two nulls as
	 * equal.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_country == null) ? 0 : _country.hashCode());
		result = prime * result + _domainId;
		result = prime * result + ((_language == null) ? 0 : _language.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of a subclass is not equal to a
		// plain ShopConfiguration.
		if (getClass() != obj.getClass())
			return false;
		ShopConfiguration other = (ShopConfiguration) obj;
		if (_country == null)
		{
			if (other._country != null)
				return false;
		}
		else if (!_country.equals(other._country))
			return false;
		if (_domainId != other._domainId)
			return false;
		if (_language == null)
		{
			if (other._language != null)
				return false;
		}
		else if (!_language.equals(other._language))
			return false;
		if (_name == null)
		{
			if (other._name != null)
				return false;
		}
		else if (!_name.equals(other._name))
			return false;
		return true;
	}
}
