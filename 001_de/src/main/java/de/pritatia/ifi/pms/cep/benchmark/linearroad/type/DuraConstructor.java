/*
 * Runtime-retained marker annotation with no members, readable through reflection.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DuraConstructor {
}
