/*
 * Holds the delay and the query sequencer for BasicScheduler and builds one scheduler per engine.
 * Simple XML reads both values from the scheduler element's delay attribute and sequencer child. A
 * missing value gets the DEFAULTS value. The query executor factory passed in, or the default one,
 * is returned as the query thread factory.
 */
package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler;

import de.pritatia.ifi.pms.cep.event_mill.configuration.DEFAULTS;
import de.pritatia.ifi.pms.cep.event_mill.execution.engine.Engine;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class BasicSchedulerFactory extends SchedulerFactory {

    /**
     * Gives the serializer the delay as a Long.
     */
    @Attribute(name = "delay", required = false)
    Long getDelay() {
        return delayInMillis;
    }

    final long delayInMillis;
    @Element(name = "sequencer", required = false, type = QuerySequencer.class)
    final QuerySequencer querySequencer;

    final SequentialQueryExecuterFactory queryExecuterFactory;

    public BasicSchedulerFactory(final long delayInMillis, final QuerySequencer sequencer) {
        // Uses BasicQueryExecuterFactory.instance as the query executor factory.
        this(BasicQueryExecuterFactory.instance, delayInMillis, sequencer);
    }

    public BasicSchedulerFactory(final SequentialQueryExecuterFactory queryExecuterFactory, final long delayInMillis, final QuerySequencer sequencer) {
        this.queryExecuterFactory = queryExecuterFactory;
        this.delayInMillis = delayInMillis;
        this.querySequencer = sequencer;
    }

    /**
     * Simple XML uses this constructor when it reads the element. A missing delay or sequencer is
     * replaced by its DEFAULTS value.
     */
    public BasicSchedulerFactory(@Attribute(name = "delay", required = false) final Long delayInMillis,
            @Element(name = "sequencer", required = false, type = QuerySequencer.class) final QuerySequencer sequencer) {
        this(delayInMillis == null ? DEFAULTS.BasicSchedulerDefaultDelay : delayInMillis, sequencer == null ? DEFAULTS.defaultSequencer : sequencer);
    }

    @Override
    public SchedulerThread make(final Engine engine) {
        // Every call builds a new scheduler. The 1 ms floor is applied there and not to this
        // field.
        return new BasicScheduler(engine, delayInMillis, querySequencer);
    }

    @Override
    public QueryThreadFactory queryThreadFactory() {
        return queryExecuterFactory;
    }

    @Override
    public String description() {
        // Shows the configured delay. For example, 500 ms with BasicQuerySequencer gives
        // "Basic(500ms; Basic)", while a delay of 0 shows "0ms" even though the scheduler waits 1
        // ms.
        return "Basic(" + delayInMillis + "ms; " + querySequencer.description() + ")";
    }

}
