package de.pritatia.ifi.pms.cep.tsa.schema;

/**
 * Common base class for {@link NamelessType}, {@link Type}.
 */
public abstract class AType
{
    /**
     * Package-private so only types in this package can subclass it.
     */
    AType() {}
}
