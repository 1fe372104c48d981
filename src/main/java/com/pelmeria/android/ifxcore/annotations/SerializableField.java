package com.pelmeria.android.ifxcore.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to identify fields that are to be serialized.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SerializableField {
	/**
	 * The type of the field to be serialized.
	 */
	short type();
	
	/**
	 * The position of the field in the serialized data stream.
	 */
	short position();
	
	/**
	 * If true, then the field to which this annotation is attached is an object field that can
	 * have a value of null.
	 */
	boolean optional() default false;
	
	/**
	 * The size, if other than the default, of the size field that contains the length of variable
	 * length data structures.
	 */
	short lengthType() default 0;
	
	/**
	 * The key id, if any, to use when serializing this field.
	 */
	short key() default -1;
	
	/**
	 * This boolean setting, if true, indicates that the annotated field is capable of being deleted.
	 */
	boolean removable() default false;
	
	/**
	 * If true, then the field can contain null entries.
	 */
	boolean nullEntries() default false;
}
