package de.pritatia.ifi.dbs.dm.io.arff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose value is written as an arff attribute. pos orders the attributes; name
 * defaults to the property name of the getter; an array getter gives size attributes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ArffData {
	/**
	 * Used only to sort; equal values leave the order to getMethods, which is not specified.
	 */
	int pos();

	String name() default "";

	/**
	 * Read only for array getters; it fixes the number of columns.
	 */
	int size() default 1;
}
