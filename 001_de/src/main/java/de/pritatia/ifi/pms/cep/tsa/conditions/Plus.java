/*
 * Defines the addition term over two arguments, serialized as a plus element. The XML constructor
 * falls back to NoType when no type element is present. newTerm rebuilds a Plus with the same type
 * from new arguments.
 */
package de.pritatia.ifi.pms.cep.tsa.conditions;

import de.pritatia.ifi.pms.cep.tsa.schema.AType;
import de.pritatia.ifi.pms.cep.tsa.schema.NoType;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "plus")
public class Plus<TypeClass extends AType>
    extends TupleFunction<TypeClass>
{
    public Plus(final TypeClass type, final Term<?> argument1, final Term<?> argument2)
    {
        super(TupleFunctionID.PLUS, type, argument1, argument2);
    }
    
    @SuppressWarnings("unused") //used by XML Deseralizer
    Plus(@Element(name = "type", required = false) final TypeClass type,
            @ElementList(entry = "term", inline = true, required = false, empty = false) final ArrayList<Term<?>> arguments)
    {
        // The unchecked cast of NoType.instance lets an untyped term read from XML stand in for
        // any TypeClass.
        super(TupleFunctionID.PLUS, (type == null ? (TypeClass) NoType.instance : type), arguments);
    }

    /**
     * @see de.pritatia.ifi.pms.cep.tsa.conditions.Term#newTerm(de.pritatia.ifi.pms.cep.tsa.conditions.Term<?>[])
     */
    @Override
    public Plus<TypeClass> newTerm(final Term<?>... arguments)
    {
        // Uses only the first two arguments: fewer than two throws ArrayIndexOutOfBoundsException,
        // and any extra ones are ignored.
        return new Plus<TypeClass>(type, arguments[0], arguments[1]);
    }

}
