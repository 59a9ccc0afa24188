/*
 * Base for read-only entries: shared entry behaviour plus the FixedEntry contract.
 */
package de.pritatia.ifi.pms.java.util.map.fixed;

import de.pritatia.ifi.pms.java.util.map.AbstractEntry;

public abstract class AbstractFixedEntry<KeyType, ValueType> extends AbstractEntry<KeyType, ValueType>
		implements FixedEntry<KeyType, ValueType> {

}
