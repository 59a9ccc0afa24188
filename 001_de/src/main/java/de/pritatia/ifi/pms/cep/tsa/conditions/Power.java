/*
 * Defines the power term over two arguments, built either directly or when reading XML, where a
 * missing type becomes NoType. newTerm carries the existing type over to a fresh Power.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class Power<TypeClass extends AType>
    extends TupleFunction<TypeClass>
{
    public Power(final TypeClass type, final Term<?> argument1, final Term<?> argument2)
    {
        super(TupleFunctionID.POWER, type, argument1, argument2);
    }
    
    @SuppressWarnings("unused") //used by XML Deseralizer
    Power(@Element(name = "type", required = false) final TypeClass type,
            @ElementList(entry = "term", inline = true, required = false, empty = false) final ArrayList<Term<?>> arguments)
    {
        // A term read without a type element gets NoType through an unchecked cast to TypeClass.
        super(TupleFunctionID.POWER, (type == null ? (TypeClass) NoType.instance : type), arguments);
    }
    
    /**
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.Term#newTerm(de.pritatia.ifi.pms.cep.tsa.conditions.Term<?>[])
     */
    @Override
    public Power<TypeClass> newTerm(final Term<?>... arguments)
    {
        // Reads only arguments 0 and 1: fewer throws ArrayIndexOutOfBoundsException, and more are
        // dropped.
        return new Power<TypeClass>(type, arguments[0], arguments[1]);
    }
    
}
