package de.pritatia.ifi.pms.cep.tsa.schema;

/**
 * Basic types that are supported in schemas.
 */
public enum BasicTypeID
{
    TIMESTAMP {},

    DURATION {},

    BOOLEAN {},

    INT {},

    LONG {},

    FLOAT {},

    DOUBLE {},

    STRING {},

    IDENTIFIER {},

    REFERENCE {};

    /**
     * One instance per constant, created with the constant; instance(id) returns it.
     */
    public final BasicType type = new BasicType(this);
}
