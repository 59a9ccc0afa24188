/*
 * Empty serializable base for events that BasicEventHandler implementations receive.
 */
package de.pritatia.ifi.bio.kluge.utils.common.events;

import java.io.Serializable;

public class Event implements Serializable {

    private static final long serialVersionUID = -9068945573587709736L;

}
