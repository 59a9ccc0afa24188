/*
 * Builds a combined arithmetic analyzer for a condition formula by asking one per-type factory for
 * each basic type in the map for its own analyzer. The two-argument-set variant first sorts the
 * relevant attribute and variable names into buckets by their basic type, indexed by the type's
 * ordinal. Each per-type factory then sees only its own names. The result also gets a map from
 * each relevant name to its type. Both make methods walk the factory map in its iteration order
 * and build parallel key and analyzer arrays from it.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TypeID;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.map.Entry;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedEntry;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedNavigableMap;

public class CombinedArithmeticAnalyzerFactory extends ArithmeticAnalyzerFactory {
  /**
   * Per-type factories keyed by basic type; iteration order sets the order of the analyzers in the
   * combined map.
   */
  final FixedNavigableMap<BasicTypeID, SimpleArithmeticAnalyzerFactory, ? extends FixedEntry<BasicTypeID, SimpleArithmeticAnalyzerFactory>> analysers;
  
  /**
   * The default setup covers only IDENTIFIER and TIMESTAMP, each with a factory bound to that same
   * type.
   */
  public CombinedArithmeticAnalyzerFactory() {
    this(new FixedArrayNavigableMap<BasicTypeID, SimpleArithmeticAnalyzerFactory>(
        new BasicTypeID[] { BasicTypeID.IDENTIFIER, BasicTypeID.TIMESTAMP },
        new SimpleArithmeticAnalyzerFactory[] {
            new SimpleArithmeticAnalyzerFactory(BasicTypeID.IDENTIFIER),
            new SimpleArithmeticAnalyzerFactory(BasicTypeID.TIMESTAMP) }));
  }
  
  public CombinedArithmeticAnalyzerFactory(final FixedNavigableMap<BasicTypeID, SimpleArithmeticAnalyzerFactory, ? extends FixedEntry<BasicTypeID, SimpleArithmeticAnalyzerFactory>> analysers) {
    this.analysers = analysers;
  }
  
  @Override
  public ArithmeticAnalyzer make(final ConditionFormula formula) {
    // Keys and analyzers go into two arrays of equal length, so index i of one matches index i of
    // the other.
    final BasicTypeID[] types = new BasicTypeID[this.analysers.size()];
    final SimpleArithmeticAnalyzer[] analysers = new SimpleArithmeticAnalyzer[types.length];
    
    int type = 0;
    for (final Entry<BasicTypeID, SimpleArithmeticAnalyzerFactory> entry : this.analysers) {
      types[type] = entry.key();
      // The cast fails with a ClassCastException if a per-type factory returns anything other than
      // a SimpleArithmeticAnalyzer.
      analysers[type] = (SimpleArithmeticAnalyzer) entry.value().make(formula);
      ++type;
    }
    
    // With no relevance filter, the name-to-type maps are left empty.
    return new CombinedArithmeticAnalyzer(new FixedArrayNavigableMap<BasicTypeID, SimpleArithmeticAnalyzer>(types, analysers), new FixedArrayNavigableMap<String, BasicTypeID>(), new FixedArrayNavigableMap<String, BasicTypeID>());
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public ArithmeticAnalyzer make(final ConditionFormula formula, final FixedArrayNavigableSet<String> relevantAttributes, final FixedArrayNavigableSet<String> relevantVariables) {
    final BasicTypeID[] types = new BasicTypeID[this.analysers.size()];
    final SimpleArithmeticAnalyzer[] analysers = new SimpleArithmeticAnalyzer[types.length];
    
    // Each bucket array is indexed by ordinal, not by map position. That is why the lookups below
    // use types[type].ordinal() and not the loop counter.
    final FixedArrayNavigableSet<String>[] relevantAttributesByType = relevantAttributes(formula, relevantAttributes);
    final FixedArrayNavigableSet<String>[] relevantVariablesByType = relevantVariables(formula, relevantVariables);
    
    int type = 0;
    for (final Entry<BasicTypeID, SimpleArithmeticAnalyzerFactory> entry : this.analysers) {
      types[type] = entry.key();
      analysers[type] = (SimpleArithmeticAnalyzer) entry.value().make(formula, relevantAttributesByType[types[type].ordinal()], relevantVariablesByType[types[type].ordinal()]);
      ++type;
    }
    
    // The same name-to-type builder serves both attributes and variables.
    return new CombinedArithmeticAnalyzer(new FixedArrayNavigableMap<BasicTypeID, SimpleArithmeticAnalyzer>(types, analysers), relevantAttributes(relevantAttributesByType, relevantAttributes), relevantAttributes(relevantVariablesByType, relevantVariables));
  }
  
  /**
   * Maps each name in the relevant set to the basic type whose bucket holds it. The value array is
   * aligned with the set by indexOf, so the set's order decides the positions. A name found in no
   * bucket keeps a null type. For example, with the set {"a","b"} where only "a" sits in the
   * TIMESTAMP bucket, the result is a→TIMESTAMP and b→null.
   */
  protected FixedArrayNavigableMap<String, BasicTypeID> relevantAttributes(final FixedArrayNavigableSet<String>[] relevantAttributeTypes, final FixedArrayNavigableSet<String> relevantAttributes) {
    final BasicTypeID[] basicTypes = BasicTypeID.values();
    
    final BasicTypeID[] attributeTypes = new BasicTypeID[relevantAttributes.size()];
    // This loop expects one bucket per BasicTypeID value, which is how the bucket builders below
    // size their arrays. If a name appears in several buckets, the one with the highest ordinal
    // wins.
    for (int type = 0; type < basicTypes.length; ++type)
      for (final String attribute : relevantAttributeTypes[type]) {
        // Bucket entries missing from the relevant set give a negative index and are skipped.
        final int index = relevantAttributes.indexOf(attribute);
        if (index >= 0)
          attributeTypes[index] = basicTypes[type];
      }
    
    return new FixedArrayNavigableMap<String, BasicTypeID>(relevantAttributes, new FixedArray<BasicTypeID>(false, attributeTypes));
  }
  
  @SuppressWarnings("unchecked")
  protected FixedArrayNavigableSet<String>[] relevantAttributes(final ConditionFormula formula, final FixedArrayNavigableSet<String> relevantAttributes) {
    // One list per basic type, so any type's ordinal is a valid index.
    final ArrayList<String>[] relevantAttributesList = new ArrayList[BasicTypeID.values().length];
    Arrays.fillFactory(relevantAttributesList, new Arrays.ValueFactory<ArrayList<String>>() {
      @Override
      public ArrayList<String> make(final int index) {
        return new ArrayList<String>();
      }
    });
    
    for (final Attribute<?> attribute : formula.Attributes())
      if (relevantAttributes.contains(attribute.name) && attribute.isTyped) {
        final de.pritatia.ifi.pms.cep.tsa.schema.Type type = ((de.pritatia.ifi.pms.cep.tsa.schema.Type) attribute.type);
        // Only basic types are bucketed; names with any other type ID are dropped.
        if (type.ID == TypeID.BASIC)
          relevantAttributesList[((BasicType) type).ID.ordinal()].add(attribute.name);
      }
    
    final FixedArrayNavigableSet<String>[] relevantAttributesArray = new FixedArrayNavigableSet[relevantAttributesList.length];
    for (int type = 0; type < relevantAttributesArray.length; ++type)
      relevantAttributesArray[type] = new FixedArrayNavigableSet<String>(false, false, relevantAttributesList[type].toArray(new String[0]));
    
    return relevantAttributesArray;
  }
  
  @SuppressWarnings("unchecked")
  protected FixedArrayNavigableSet<String>[] relevantVariables(final ConditionFormula formula, final FixedArrayNavigableSet<String> relevantVariables) {
    final ArrayList<String>[] relevantVariablesList = new ArrayList[BasicTypeID.values().length];
    Arrays.fillFactory(relevantVariablesList, new Arrays.ValueFactory<ArrayList<String>>() {
      @Override
      public ArrayList<String> make(final int index) {
        return new ArrayList<String>();
      }
    });
    
    // Works the same way as the attribute bucketing above, but over the formula's variables.
    for (final Variable<?> variable : formula.Variables())
      if (relevantVariables.contains(variable.name) && variable.isTyped) {
        final de.pritatia.ifi.pms.cep.tsa.schema.Type type = ((de.pritatia.ifi.pms.cep.tsa.schema.Type) variable.type);
        if (type.ID == TypeID.BASIC)
          relevantVariablesList[((BasicType) type).ID.ordinal()].add(variable.name);
      }
    
    final FixedArrayNavigableSet<String>[] relevantVariablesArray = new FixedArrayNavigableSet[relevantVariablesList.length];
    for (int type = 0; type < relevantVariablesArray.length; ++type)
      relevantVariablesArray[type] = new FixedArrayNavigableSet<String>(false, false, relevantVariablesList[type].toArray(new String[0]));
    
    return relevantVariablesArray;
  }
  
}
