/*
 * Creates empty Dura stream definitions of a requested kind and files a definition into the
 * matching list of a module; the two methods are independent and keep no state.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.ActionDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Module;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StateDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;

public class DuraStreamFactory {
  public static StreamDefinition createStream(final Class<? extends StreamDefinition> type) {
    // isAssignableFrom is true when type is this interface or one of its supertypes, and event is
    // tested first, so passing StreamDefinition.class yields an event definition.
    if (type.isAssignableFrom(EventDefinition.class)) {
      return DuraFactoryImpl.eINSTANCE.createEventDefinition();
    } else if (type.isAssignableFrom(StateDefinition.class)) {
      return DuraFactoryImpl.eINSTANCE.createStateDefinition();
    } else if (type.isAssignableFrom(ActionDefinition.class)) {
      final ActionDefinition definition = DuraFactoryImpl.eINSTANCE.createActionDefinition();
      // Action definitions start with an empty ActionConstraints object attached rather than none.
      definition.setActionConstraints(DuraFactoryImpl.eINSTANCE.createActionConstraints());
      return definition;
    } else {
      throw new IllegalArgumentException();
    }
  }
    
  /**
   *  Adds the given stream to its corresponding list in an XText Dura module. 
   **/
  public static void addStreamToModule(
      final StreamDefinition stream, final Module module) { 
    // Dispatches on the runtime type; a definition of none of the three kinds raises
    // IllegalArgumentException and leaves the module unchanged.
    if (stream instanceof EventDefinition) {
      module.getEventDefinitions().add((EventDefinition) stream);
    } else if (stream instanceof StateDefinition) {
      module.getStateDefinitions().add((StateDefinition) stream);      
    } else if (stream instanceof ActionDefinition) {
      module.getActionDefinitions().add((ActionDefinition) stream);      
    } else {
      throw new IllegalArgumentException();
    }
  }
}
