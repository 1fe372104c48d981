/*
 * Reads and writes properties of a wrapped object by reflection, using dotted paths such as
 * "address.city" that are walked one getter at a time. Getters are looked up as getX, then isX;
 * setters as a public one-argument setX, with string values parsed into int, long, float or double
 * when the setter takes those. Every typed getter and setter goes through getProperty or
 * setProperty, and failures surface as RuntimeException.
 */
package com.pelmeria.android.model.keyvalue;

import android.annotation.SuppressLint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public class BeanKeyValueModel implements KeyValueModel {
	
	private Object _bean;
	
	/**
	 * With no argument the model wraps itself, so a subclass can expose its own getters and
	 * setters through paths.
	 */
	public BeanKeyValueModel() {
		_bean = this;
	}
	
	public BeanKeyValueModel(Object bean) {
		_bean = bean;
	}
	
	public Object getBean() {
		return _bean;
	}
	
	public String getString(String path) {
		Object value = getProperty(_bean, path);
		return (value == null ? null : value.toString());
	}

	public Object getValue(String path) {
		return getProperty(_bean, path);
	}
	
	public String[] getStrings(String path) {
		
		Object value = getProperty(_bean, path);		
		if (value == null) {
			
			return null;
			
		} else if (value instanceof Collection<?>) {
			
			Collection<?> collection = (Collection<?>) value;
			String[] strings = new String[collection.size()];
			int i = 0;
			for (Object item : collection) {
				// A null element in the collection throws NullPointerException here.
				strings[i++] = item.toString();
			}
			return strings;
			
		} else {
			
			// Non-collection values, arrays included, give null rather than a one-element array.
			return null;
			
		}
		
	}
	
	public void setString(String path, String valueAsString) {
		setProperty(_bean, path, valueAsString);
	}
	
	public void setValue(String path, Object value) {
		setProperty(_bean, path, value);
	}
	
	public String getValueAsString(String path) {
		Object value = getProperty(_bean, path);
		return (value != null ? value.toString() : null);
	}
	
	public void setValueFromString(String path, String valueString) {
		setProperty(_bean, path, valueString);
	}
	
	public boolean getBoolean(String path) {
		Object value = getProperty(_bean, path);
		// A null property reads as false; a non-Boolean value throws ClassCastException.
		return (value == null ? false : (Boolean) value);
	}
	
	public int getInteger(String path) {
		Object value = getProperty(_bean, path);
		// Null reads as 0; the cast fails for Long or any other non-Integer value.
		return (value == null ? 0 : (Integer) value);
	}
	
	public void setBoolean(String path, boolean value) {
		setProperty(_bean, path, value);
	}
	
	public void setInteger(String path, int value) {
		setProperty(_bean, path, value);
	}
	
	// ----------------------------------------------------------------------
	
	private Object getProperty(Object bean, String propertyPath) {
		
		if (bean == null)
			throw new IllegalArgumentException("bean is null");
		
		Object value;
		// Only the first dot splits: "a.b.c" reads property a here, then recurses with "b.c" on
		// its value.
		int index = propertyPath.indexOf('.');
		if (index == -1) {
			
			String propertyName = propertyPath;
			
			try {
				
				// getMethod finds only public methods, inherited ones included; trying get first
				// means getFoo wins over isFoo.
				value = callGetMethod(bean, "get", propertyName);
				
			} catch (NoSuchMethodException e0) {
				
				try {
					
					value = callGetMethod(bean, "is", propertyName);
					
				} catch (NoSuchMethodException e1) {
					
					// The wrapped cause is the first lookup failure, the one for the get prefix.
					throw new RuntimeException("no getter method found for property '" + propertyPath + "' on bean " + bean, e0);
					
				}
				
			} catch (Exception e) {
				
				throw new RuntimeException(e.getMessage(), e);
				
			} 
			
		} else {
			
			String propertyName = propertyPath.substring(0, index);
			Object propertyValue = getProperty(bean, propertyName);
			// A null intermediate value stops the walk with an error instead of a
			// NullPointerException on the next level.
			if (propertyValue == null) {
				throw new RuntimeException("property '" + propertyName + "' not found on bean: " + bean);
			}
			value = getProperty(propertyValue, propertyPath.substring(index + 1));
			
		}
		return value;
		
	}
	
	private Object callGetMethod(Object bean, String getMethodPrefix, String propertyName) throws NoSuchMethodException {
		
		String methodName = getMethodPrefix + capitalizeString(propertyName);
		try {
			
			Method method = bean.getClass().getMethod(methodName, (Class[]) null);
			return method.invoke(bean, (Object[]) null);
			
		} catch (IllegalArgumentException e) {
			
			throw new RuntimeException(e.getMessage(), e);
			
		} catch (IllegalAccessException e) {
			
			throw new RuntimeException(e.getMessage(), e);
			
		} catch (InvocationTargetException e) {
			
			throw new RuntimeException(e.getMessage(), e);
			
		} 
		
	}
	
	private void setProperty(Object bean, String propertyPath, Object value) {
		
		if (bean == null)
			throw new IllegalArgumentException("bean is null");
		
		int index = propertyPath.indexOf('.');
		if (index == -1) {
			
			String propertyName = propertyPath;
			
			boolean success = false;
			try {
				
				// capitalizeString uppercases the first letter only, so "firstName" becomes
				// "setFirstName".
				String methodName = "set" + capitalizeString(propertyName);
				Method[] methods = bean.getClass().getMethods();
				for (Method method : methods) {
					Class<?>[] params = method.getParameterTypes();
					// The first public setter with that name and one parameter wins, in whatever
					// order getMethods returns them; overloads are not ranked by argument type.
					if (method.getName().equals(methodName) && params.length == 1) {
						Object mappedValue = mapValueToType(value, params[0]);
						// Passing null to a primitive setter makes invoke throw
						// IllegalArgumentException, rethrown below as RuntimeException.
						method.invoke(bean, mappedValue);
						success = true;
						break;
					}
				}
				
			} catch (Exception e) {
				
				throw new RuntimeException(e.getMessage(), e);
				
			} 
			
			if (!success) {
				
				throw new RuntimeException("no setter method found for property '" + propertyPath + "' on bean: " + bean);
				
			}
			
		} else {
			
			String propertyName = propertyPath.substring(0, index);
			// Nested sets read every segment but the last through getters, then set the last
			// property on the object reached.
			Object propertyValue = getProperty(bean, propertyName);
			if (propertyValue == null) {
				throw new RuntimeException("property '" + propertyName + "' not found on bean: " + bean);
			}
			setProperty(propertyValue, propertyPath.substring(index + 1), value);
			
		}
		
	}
	
	private Object mapValueToType(Object value, Class<?> type) {
		
		Object ret = value;
		if (value != null) {
			Class<?> valueClass = value.getClass();
			// Only String values are converted, for example "42" to Integer 42 for setAge(int); a
			// non-numeric string throws NumberFormatException, and other values pass through
			// unchanged.
			if (valueClass.equals(String.class)) {
				if (type.equals(Integer.class) || type.equals(int.class)) {
					ret = Integer.parseInt((String) value);
				} else if (type.equals(Long.class) || type.equals(long.class)) {
					ret = Long.parseLong((String) value);
				} else if (type.equals(Float.class) || type.equals(float.class)) {
					ret = Float.parseFloat((String) value);
				} else if (type.equals(Double.class) || type.equals(double.class)) {
					ret = Double.parseDouble((String) value);
				}
			}
		}
		return ret;
		
	}
	
	@SuppressLint("DefaultLocale")
	private String capitalizeString(String s) {
		
		String ss = s;
		if (ss != null && ss.length() != 0) {
			// Keeps the rest of the name unchanged: "x" gives "X", "url" gives "Url".
			if (s.length() == 1) {
				ss = ss.toUpperCase();
			} else {
				ss = ss.substring(0, 1).toUpperCase() + ss.substring(1);
			}
		}
		return ss;
		
	}
	
}
