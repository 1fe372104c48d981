package com.pelmeria.android.resources.common;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

import java.io.Serializable;

/**
 * This class is intended for storing short values of parameter
 * in one tariff or in multiple tariffs
 */
@PolymorphicObject(classes = {SingleShortValue.class, MultiShortValue.class})
public abstract class ShortValue implements GenericValue, Serializable {
	// The same serialVersionUID is shared by every value class in this package.
	private static final long serialVersionUID = 20120220L;

	/**
	 * Returns the value of parameter. If type of parameter value is {@link GenericValue#TYPE_SINGLE},
	 * value of this parameter will be returned. In opposite case, resulting value will depend on tariff id value
	 * placed in the input parameter.
	 * 
	 * WARNING: calling this method in case when parameter is of multi-value type and tariff ID is not listed
	 * in multi value array, this method will return default value.
	 * 
	 * 
	 * @param tariffId 
	 * 	Tariff id of tariff for which value should be extracted.
	 * 
	 * @return Value of parameter. Default value, if type of value is multi-value and there is no data in values
	 * array for required tariff id.
	 */
	public abstract short getValue(int tariffId);
}
