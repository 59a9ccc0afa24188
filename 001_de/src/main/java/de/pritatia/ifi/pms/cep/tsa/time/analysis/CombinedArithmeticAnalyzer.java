/*
 * Answers distance and consistency queries between named time instants by handing each pair to the
 * SimpleArithmeticAnalyzer for their shared BasicTypeID. The constructor splits the attribute and
 * variable maps into name sets and type arrays that share positions, and files the analysers by
 * type ordinal. calculate runs at most once and is triggered lazily by distance or isConsistent.
 */
package de.pritatia.ifi.pms.cep.tsa.time.analysis;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.map.Entry;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedNavigableMap;

public class CombinedArithmeticAnalyzer
	extends ArithmeticAnalyzer{

	/**
	 * Set after calculate has run, so that distance and isConsistent trigger the work only on
	 * first use.
	 */
	boolean isComputed = false;

	final FixedArrayNavigableSet<String> relevantAttributeNames;
	final BasicTypeID[] relevantAttributeTypes;
	final FixedArrayNavigableSet<String> relevantVariableNames;
	final BasicTypeID[] relevantVariableTypes;
	
	boolean isConsitent = false;


	final SimpleArithmeticAnalyzer[] singleTypeAnalysers;

	public CombinedArithmeticAnalyzer(FixedNavigableMap<BasicTypeID,SimpleArithmeticAnalyzer,? extends Entry<BasicTypeID,SimpleArithmeticAnalyzer>> analysers,
			FixedArrayNavigableMap<String,BasicTypeID> relevantAttributes, FixedArrayNavigableMap<String,BasicTypeID> relevantVariables){
		relevantAttributeNames = relevantAttributes.keys();
		relevantAttributeTypes = relevantAttributes.values().toArray(new BasicTypeID[relevantAttributes.size()]);
		relevantVariableNames = relevantVariables.keys();
		relevantVariableTypes = relevantVariables.values().toArray(new BasicTypeID[relevantVariables.size()]);
		// One slot per BasicTypeID constant, indexed by ordinal. Types without an analyser stay
		// null and later give PLUS_INFTY.
		singleTypeAnalysers = new SimpleArithmeticAnalyzer[BasicTypeID.values().length];
		for(Entry<BasicTypeID,SimpleArithmeticAnalyzer> analyser : analysers)
			singleTypeAnalysers[analyser.key().ordinal()] = analyser.value();
	}
	
	public void calculate(){
		if(!isComputed){
		// Starts true and stays true unless a per-type analyser reports inconsistency. With no
		// analysers at all, the result is consistent.
		isConsitent = true;
		for(int analyser=0;analyser<singleTypeAnalysers.length;analyser++){
			SimpleArithmeticAnalyzer singleTypeAnalyser = singleTypeAnalysers[analyser];
			if(singleTypeAnalyser != null){
				singleTypeAnalyser.calculate();
				assert singleTypeAnalysers[analyser].isComputed;
				if(!singleTypeAnalysers[analyser].isConsitent){
				isConsitent = false;
				// Stops at the first inconsistent analyser, so the remaining analysers are not
				// calculated here.
				break;
				}
			}
		}
		isComputed = true;
		}
	}

	@Override
	public long distance(String name1, boolean isAttribute1, String name2, boolean isAttribute2){
		if(!isComputed) calculate();
		
		final int index1 = isAttribute1 ? relevantAttributeNames.indexOf(name1) : relevantVariableNames.indexOf(name1);
		final int index2 = isAttribute2 ? relevantAttributeNames.indexOf(name2) : relevantVariableNames.indexOf(name2);
		
		// A name outside the relevant sets has no constraints. Only the same name of the same kind
		// gives ZERO (0 without minus epsilon); any other pair is unbounded.
		if(index1 < 0 | index2 < 0){
			if(isAttribute1 == isAttribute2 && name1.equals(name2)) return ZERO;
			else return PLUS_INFTY;
		}
		
		assert 0 <= index1 & (isAttribute1 ? index1 < relevantAttributeTypes.length : index1 < relevantVariableTypes.length);
		assert 0 <= index2 & (isAttribute2 ? index2 < relevantAttributeTypes.length : index2 < relevantVariableTypes.length);
		
		
		final BasicTypeID type1 = isAttribute1 ? relevantAttributeTypes[index1] : relevantVariableTypes[index1];
		final BasicTypeID type2 = isAttribute2 ? relevantAttributeTypes[index2] : relevantVariableTypes[index2];
		
		// Different or missing types give no bound.
		if(type1 != type2 | type1 == null){
			// Mirrors the check above: a relevant name whose type is null is still at distance
			// ZERO from itself.
			if(isAttribute1 == isAttribute2 & type1 == type2 && name1.equals(name2)) return ZERO;
			else return PLUS_INFTY;
		}
		
		assert type2 != null;
		
		return distance(type1, name1, isAttribute1, name2, isAttribute2);
	}
	
	/**
	 * A type with no analyser gives no bound.
	 */
	public long distance(BasicTypeID type, String name1, boolean isAttribute1, String name2, boolean isAttribute2){
		final SimpleArithmeticAnalyzer singleTypeAnalyser = singleTypeAnalysers[type.ordinal()];
		if(singleTypeAnalyser != null)
			return singleTypeAnalyser.distance(name1, isAttribute1, name2, isAttribute2); 
		else
			return PLUS_INFTY;
	}
	
	@Override
	public boolean isConsistent(){
		if(!isComputed) calculate();
		return isConsitent;
	}
	

	
	@Override
	public void writeTo(StringBuilder sb){
		// The slot index is a type ordinal, so values() maps each slot back to the type name
		// printed above its analyser.
		final BasicTypeID[] types = BasicTypeID.values();
		for(int analyser=0;analyser<singleTypeAnalysers.length;analyser++){
			final SimpleArithmeticAnalyzer singleTypeAnalyser = singleTypeAnalysers[analyser]; 
			if(singleTypeAnalyser != null){
			sb.append(types[analyser]);
			sb.append("\n");
			sb.append(singleTypeAnalyser);
			sb.append("\n");
			}
		}
	}
}
