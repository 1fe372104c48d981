package com.pelmeria.android.ifxcore.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate the super class or interface of a polymorphic hierarchy
 * with an instance of this annotation, listing all classes in the
 * hierarchy as an argument.
 * <p/>
 * For example:
 * <pre>
 *   &#064;PolymorphicObject(
 *     classes = {MyObjectV1.class,MyObjectV2.class,...})
 *   interface IMyObject {...}
 * </pre>
 *
 * @see SerializableField
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PolymorphicObject {

	/**
	 * An array of all classes that implement the superclass
	 * or interface on which this annotation is used.
	 */
	Class<?>[] classes() default {};

}
