package de.pritatia.ifi.dbs.dm.io.arff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the arff relation that objects of the annotated class are written to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ArffRelation {
	/**
	 * Without this annotation the writer uses the simple class name.
	 */
	String value();
}
