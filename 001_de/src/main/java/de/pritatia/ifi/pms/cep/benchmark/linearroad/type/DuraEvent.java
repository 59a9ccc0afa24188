/*
 * Runtime-retained annotation with one required name string, readable through reflection.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DuraEvent {
 String name();
}
