/*
 * Abstract base of a small HTML-like tag tree, in which each subclass reports its kind through
 * getType. The PolymorphicObject annotation lists all eleven concrete subclasses.
 */
package com.pelmeria.android.resources.html;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

import java.io.Serializable;

/**
 * A base abstract class for all tags.
 * 
 *
 */
@PolymorphicObject(classes = { Body.class, H1.class, H2.class, Li.class, P.class, PCData.class, Strong.class, Sub.class, Sup.class, Ul.class, Br.class })
public abstract class Tag implements Serializable {

	/****************************************************************
	 * ================= Serialization Fields =================
	 ****************************************************************/
	private static final long serialVersionUID = 1L;
	
	// Codes 0 to 10 follow the order of the classes in the annotation, and each code is returned
	// by exactly one subclass's getType. Changing a value changes what that class reports.
	public static final int BODY_TAG = 0;
	public static final int H1_TAG = 1;
	public static final int H2_TAG = 2;
	public static final int LI_TAG = 3;
	public static final int P_TAG = 4;
	public static final int PCDATA_TAG = 5;
	public static final int STRONG_TAG = 6;
	public static final int SUB_TAG = 7;
	public static final int SUP_TAG = 8;
	public static final int UL_TAG = 9;
	public static final int BR_TAG = 10;
	
	/****************************************************************
	 * ================= Methods =================
	 ****************************************************************/
	public abstract int getType();
	
}
