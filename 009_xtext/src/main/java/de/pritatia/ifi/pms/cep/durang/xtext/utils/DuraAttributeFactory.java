package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.BasicTypes;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;

import java.util.NoSuchElementException;

/** This class implements factory methods for the creation of attributes. */
public class DuraAttributeFactory {
  /** Returns a new identifier attribute named {@value DuraDefaultNames#idAttributeName}. */
  public static AtomicAttribute id() {
    // Each call builds a fresh object, because an EObject can sit in only one container and
    // callers attach the result to a tree.
    final AtomicAttribute id = DuraFactoryImpl.eINSTANCE.createAtomicAttribute();
    id.setName(DuraDefaultNames.idAttributeName);
    id.setType(BasicTypes.IDENTIFIER);
    return id;
  }
  
  /** Returns a new identifier reference attribute named {@value DuraDefaultNames#refAttributeName}. */
  public static AtomicAttribute ref() {
    final AtomicAttribute id = DuraFactoryImpl.eINSTANCE.createAtomicAttribute();
    id.setName(DuraDefaultNames.refAttributeName);
    id.setType(BasicTypes.IDENTIFIER);
    return id;
  }
  
  /** Returns a new identifier query attribute named {@value DuraDefaultNames#queryAttributeName}. */
  public static AtomicAttribute query() {
    final AtomicAttribute id = DuraFactoryImpl.eINSTANCE.createAtomicAttribute();
    id.setName(DuraDefaultNames.queryAttributeName);
    id.setType(BasicTypes.IDENTIFIER);
    return id;
  }
  
  /** 
   * Returns a composite attribute named {@value DuraDefaultNames#timeIntervalAttributeName} with
   * two child atomic attributes of timepoint type named
   * {@value DuraDefaultNames#beginAttributeName} and {@value DuraDefaultNames#endAttributeName}.
   */
  public static CompositeAttribute time() {
    // Begin is added before end, so the interval's children always list begin first.
    final AtomicAttribute begin = DuraFactoryImpl.eINSTANCE.createAtomicAttribute();
    begin.setName(DuraDefaultNames.beginAttributeName);
    begin.setType(BasicTypes.TIMEPOINT);
    final AtomicAttribute end = DuraFactoryImpl.eINSTANCE.createAtomicAttribute();
    end.setName(DuraDefaultNames.endAttributeName);
    end.setType(BasicTypes.TIMEPOINT);
    final CompositeAttribute time = DuraFactoryImpl.eINSTANCE.createCompositeAttribute();
    time.setName(DuraDefaultNames.timeIntervalAttributeName);
    time.getAttributes().add(begin);
    time.getAttributes().add(end);
    return time;
  }
  
  /** Returns the attribute specifying the begin timepoint of the given time interval attribute. */
  public static AtomicAttribute getBegin(final CompositeAttribute time) {
    return getAttribute(time, DuraDefaultNames.beginAttributeName);
  }
  
  /** Returns the attribute specifying the end timepoint of the given time interval attribute. */
  public static AtomicAttribute getEnd(final CompositeAttribute time) {
    return getAttribute(time, DuraDefaultNames.endAttributeName);
  }
  
  /** Creates a new empty attribute with the given name. */
  public static CompositeAttribute attr(final String name) {
    final CompositeAttribute attr = DuraFactoryImpl.eINSTANCE.createCompositeAttribute();
    attr.setName(name);
    return attr;
  }
  
  /**
   * Only an atomic child of timepoint type with the given name matches, so a same-named child of
   * another type is skipped.
   */
  private static AtomicAttribute getAttribute(
      final CompositeAttribute time, final String label) {
    for (final Attribute attr: time.getAttributes()) {
      if (attr instanceof AtomicAttribute) {
        final AtomicAttribute atom = (AtomicAttribute) attr;
        if (atom.getName().equals(label) && atom.getType().equals(BasicTypes.TIMEPOINT)) {
          return atom;
        }
      }
    }
    // Reached when the composite has no such timepoint child, for example one built by attr rather
    // than time().
    throw new NoSuchElementException();
  }
}
