/*
 * Runtime-retained annotation for methods, carrying one required int element named hello with no
 * default.
 */
package de.pritatia.ifi.pms.java.util.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface UnsupportedOperation {
	public int hello();
}
