/*
 * Builds one round of a program's queries. It takes the queries of every query type except STATIC
 * and INIT and groups them by type, in the order DTSA_QueryType declares its values. It joins
 * those groups into one collection. BasicScheduler computes this round once and then hands it to
 * the query threads again and again.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableProgram;
import de.pritatia.ifi.pms.cep.event_mill.execution.program.ExecutableQuery;
import de.pritatia.ifi.pms.cep.tsa.DTSA_QueryType;
import de.pritatia.ifi.pms.java.util.collection.AbstractCollection;
import de.pritatia.ifi.pms.java.util.collection.Collection;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.collection.composition.FixedComposedCollection;

public class BasicQuerySequencer extends QuerySequencer {

    /**
     * The class has no fields, so one shared instance can serve every caller.
     */
    public static final BasicQuerySequencer instance = new BasicQuerySequencer();

    @Override
    public AbstractCollection<? extends ExecutableQuery<?,?>> order(final ExecutableProgram<?, ?, ?> program) {
        // Holds one query array per included type, in the order the types are added.
        final ArrayList<Collection<? extends ExecutableQuery<?, ?>>> queries = new ArrayList<>();

        for (final DTSA_QueryType queryType : DTSA_QueryType.values()) {
            // Both sides are plain booleans, so & gives the same result here as &&.
            if (queryType != DTSA_QueryType.STATIC & queryType != DTSA_QueryType.INIT) {
                final FixedArray<? extends ExecutableQuery<?, ?>> executableQueries = program.Queries().get(queryType);
                queries.add(executableQueries);
            }
        }

        // Passes the per-type arrays to FixedComposedCollection, which wraps them as a single
        // result.
        return new FixedComposedCollection<ExecutableQuery<?, ?>>(queries);
    }

    @Override
    public String description() {
        return "Basic";
    }

}
