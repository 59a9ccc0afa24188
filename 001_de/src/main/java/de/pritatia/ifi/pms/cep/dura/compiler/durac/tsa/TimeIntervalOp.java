package de.pritatia.ifi.pms.cep.dura.compiler.durac.tsa;

import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.TypeDefinitions;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.UserTupleFunction;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * 
 * Intermediate timestamp operator operating on a Stream only - the timestamp must be injected on assembly
 *
 */
public class TimeIntervalOp extends UserTupleFunction<NamedType<CompositeType>> {

    /**
     * constructs a new operator instance
     * 
     * @param name
     *            user-defined name of the operator
     * @param arguments
     *            arguments fed to the operator
     */
    public TimeIntervalOp(
            @Attribute(name="name") String name, 
            @ElementList(entry="term", inline=true, required=false, empty=false) ArrayList<Term<?>> arguments
    ) {
        // The list is copied into an array so XML-built and code-built instances share one
        // constructor; a missing list yields an empty argument array.
        this(name, arguments == null ? new Term<?>[0] : arguments.toArray(new Term<?>[arguments.size()]));
    }

    /**
     * constructs a new operator instance
     * 
     * @param name
     *            user-defined name of the operator
     * @param arguments
     *            arguments fed to the operator
     */
    public TimeIntervalOp(String name, Term<?>... arguments) {
        // The result type is always the interval type, independent of the supplied arguments.
        super(name, TypeDefinitions.TIME_INTERVAL, arguments);
    }

    @Override
    public TimeIntervalOp newTerm(Term<?>... arguments) {
        // Keeps the operator name and replaces only the arguments.
        return new TimeIntervalOp(name, arguments);
    }

}
