/*
 * Models a record type whose named attributes each have a type, possibly another CompositeType, so
 * attribute paths form a tree. Attributes live in a key-ordered map; optional tuple constraints
 * are stored relative to this type and validated on construction. The static get factories either
 * build a type directly from simple names or route through extend, which splits dotted names and
 * merges them recursively into nested composites. Path lookup (typeOf), pruning (retain),
 * basic-type flattening and constraint collection all recurse through child types, one name
 * component per level. Serialization goes through getAttributes and getTupleConstraintFormula, and
 * deserialization through the annotated constructor followed by resolve.
 */
package de.pritatia.ifi.pms.cep.tsa.schema;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.conditions.AtomicTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.Attribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.ConjunctiveConditionFormula;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.adaptor.PrefixAttributes;
import de.pritatia.ifi.pms.cep.tsa.conditions.filter.AttributeFilter;
import de.pritatia.ifi.pms.cep.tsa.conditions.filter.VariableFilter;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.java.util.adaption.Adapter;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArrayNavigableSet;
import de.pritatia.ifi.pms.java.util.collection.compatibility.ArrayList;
import de.pritatia.ifi.pms.java.util.filter.Filter;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;
import de.pritatia.ifi.pms.java.util.tupel.Pair;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.core.Resolve;

public class CompositeType extends NamelessType
{
	// ------------------------------------------------------------------------
	final public FixedArrayNavigableMap<String, Type> attributes;
	// ------------------------------------------------------------------------
	/**
	 * Constraints on tuples of this type.
	 */
	final FixedArray<ConditionFormula> tupleConstraints;
	// ------------------------------------------------------------------------
	@ElementMap(name = "attributes", entry = "attribute", key = "name", value = "type")
	HashMap<String,Type> getAttributes()
	{
	  // Copies the entries into a HashMap so the XML writer gets a plain map of name to type; the
	  // entry order in the output follows the HashMap, not the key order.
	  return new HashMap<String,Type>(attributes.javaMap());
	}
	// ------------------------------------------------------------------------
	@Element(name = "tuple-constraints")
	ConjunctiveConditionFormula getTupleConstraintFormula()
	{
	  // All constraints are serialized as one conjunction. The deserializing constructor splits it
	  // back with subformulas().
	  return ConditionFormula.and(tupleConstraints);
	}
	// ------------------------------------------------------------------------
	CompositeType()
	{
		// This is the only constructor that skips validation, so it is the way to get a composite
		// with zero attributes. extend and retain use it as the empty starting point.
		super(TypeID.COMPOSITE);
		this.attributes = new FixedArrayNavigableMap<String,Type>();
		this.tupleConstraints = new FixedArray<ConditionFormula>();
	}
	// ------------------------------------------------------------------------
	CompositeType(
			@ElementMap(name = "attributes", entry = "attribute", key = "name", value = "type") HashMap<String,Type> attributes,
			@Element(name = "tuple-constraints") ConjunctiveConditionFormula tupleConstraints
			) throws TSA_TypeException
	{
		// Deserialization entry point. The HashMap is copied into a FixedArrayNavigableMap, and
		// the conjunction is split into its subformulas before the validating constructor runs.
		this(new FixedArrayNavigableMap<String,Type>(attributes), tupleConstraints.subformulas());
	}
	// ------------------------------------------------------------------------
	CompositeType(		
			FixedArrayNavigableMap<String,Type> attributes,
			FixedArray<ConditionFormula> tupleConstraints
			) throws TSA_TypeException
	{
		super(TypeID.COMPOSITE);

		// The attributes must be assigned before checkTupleConstraints runs, because it looks up
		// attribute paths through hasAttribute on this object.
		this.attributes = attributes;
        this.checkAttributeNames(attributes.keys());
		
        this.tupleConstraints = tupleConstraints;
        // Rejects constraints that reference attributes missing from this type or that use
        // variables.
        this.checkTupleConstraints(this.tupleConstraints);
	}
	// ------------------------------------------------------------------------
	@Resolve
	CompositeType resolve()
	{
	  try
	  {
	    // After deserialization, the object is rebuilt through the validating path. Any failure
	    // becomes an Error, since the fields came from an object that was already constructed.
	    return get(attributes, tupleConstraints);
	  }
	  catch (Exception e)
	  {
	    throw new Error("Should not be possible.");
	  }
	}
	// ------------------------------------------------------------------------
	public static CompositeType get(Map<String, ? extends Type> attributes
	    ) throws TSA_TypeException
	{
      // Uses an empty constraint list; names must be simple names, because this path reaches the
      // validating constructor and not extend.
      return get(attributes, new FixedArray<ConditionFormula>());
	}
    // ------------------------------------------------------------------------
    public static CompositeType get(Map<String, ? extends Type> attributes,
        FixedArray<ConditionFormula> tupleConstraints) throws TSA_TypeException
    {
      // Copies the java.util.Map into a FixedArrayNavigableMap, then validates through the
      // constructor.
      return get(new FixedArrayNavigableMap<String,Type>(attributes), tupleConstraints);
    }
	// ------------------------------------------------------------------------
	public static CompositeType get(
			de.pritatia.ifi.pms.java.util.map.Map<String, ? extends Type, ?> attributes,
			FixedArray<ConditionFormula> tupleConstraints
			) throws TSA_TypeException
	{
		// Same as the java.util.Map overload, but for the library's own map interface.
		return get(new FixedArrayNavigableMap<String,Type>(attributes), tupleConstraints);
	}
	// ------------------------------------------------------------------------
    public static CompositeType get(FixedArrayNavigableMap<String,Type> attributes,
        FixedArray<ConditionFormula> tupleConstraints) throws TSA_TypeException
    {
      // Keys must be simple names. Dotted paths are rejected by checkAttributeNames here; only the
      // one-argument FixedArrayNavigableMap overload accepts them.
      return new CompositeType(attributes, tupleConstraints);
    }
    // ------------------------------------------------------------------------
    public static CompositeType get(String attribute_name,
                                    Type attribute_type) throws TSA_TypeException {
      // Builds a one-entry map and hands it to the one-argument overload. attribute_name may
      // therefore be a dotted path, which extend turns into nested composites.
      return get(
               new FixedArrayNavigableMap(
                 new FixedArrayNavigableSet<String>(false, false, attribute_name),
                 new FixedArray<Type>(false, attribute_type)));
    }
	// ------------------------------------------------------------------------
    public static CompositeType get(
        FixedArrayNavigableMap<String,? extends Type> attributes) throws TSA_TypeException
    {
      // Unlike the two-argument overloads, keys here are split into path components and merged
      // into an empty composite. For example, "a.b" yields {a:{b:T}}, and an empty key merges the
      // attributes of its composite value at the top level.
      return new CompositeType().extend(attributes);
    }
	// ------------------------------------------------------------------------
    public static CompositeType getFromBasic(FixedArrayNavigableMap<String,BasicTypeID> attributes)
    {
      // Each BasicTypeID is replaced by its BasicType, keeping the position of its key.
      final BasicType[] types = new BasicType[attributes.size()];
      for (int attribute = 0; attribute < types.length; attribute++)
      {
        types[attribute] = attributes.values().get(attribute).type;
      }
      try
      {
        // Goes through the extend path, so dotted keys become nested composites here too.
        return CompositeType.get(new FixedArrayNavigableMap(attributes.keys(), new FixedArray(false, types)));
      }
      catch (TSA_TypeException e)
      {
        // Any type error from extend is reported as an unchecked exception to the caller.
        throw new RuntimeException("This should not never happen. It is probably a bug.", e);
      }
    }
	// ========================================================================
	void checkAttributeNames(FixedArrayNavigableSet<String> names) throws TSA_TypeException
	{
		// With assertions enabled, the validating constructor requires at least one attribute.
		// Empty composites come only from the no-argument constructor.
		assert names.size() > 0;
		
        // Check validity attribute names.
        for (String name : names)
        {
            // Each key must be a single simple name. Nesting is expressed by CompositeType values,
            // not by dots in a key.
            if (!TSA_SyntaxPatterns.isValidAttributeSimpleName(name))
            {
                throw new TSA_TypeException("Invalid simple attribute name: " + name);
            }
        }
	}
	// ========================================================================
	void checkTupleConstraints(FixedArray<ConditionFormula> tupleConstraints)
			throws TSA_TypeException
	{
		// The constructor sets attributes before calling this method, which this assertion checks.
		assert attributes != null;
		// An empty list passes. Each constraint is checked fully before the next one.
		for (ConditionFormula constraint : tupleConstraints)
		{
			// Check for used but not available attributes.
			for (Term<?> term : constraint.collect(AttributeFilter.instance))
			{
				// The cast relies on AttributeFilter collecting only Attribute terms.
				Attribute<?> attribute = (Attribute<?>) term;

				// hasAttribute resolves the whole path, so a nested name such as "a.x" passes only
				// if every component exists.
				if (false == hasAttribute(attribute.name))
				{
					throw new TSA_TypeException("Constraint " + constraint + " uses unavailable attribute " + attribute.name);
				}
			}

			// Check for illegal use of variables.
			if (false == constraint.collect(VariableFilter.instance).isEmpty())
			{
				// Only attribute references are allowed, because constraints describe single
				// tuples of this type.
				throw new TSA_TypeException("Constraints must not use variables.");
			}
		}
	}
    // ========================================================================
    public boolean hasAttribute(String name)
    {
        try
        {
            // Uses the TSA_TypeException thrown by typeOf as the "not found" signal; the resolved
            // type itself is not kept.
            this.typeOf(name);
            return true;
        }
        catch (TSA_TypeException e)
        {
            return false;
        }
    }
	// ========================================================================
	public Pair<Object,String,Type> getAttribute(String name) throws TSA_TypeException
	{
	    // Returns the name as given, paired with its resolved type. A missing path throws instead
	    // of returning null.
	    return new Pair<Object, String, Type>(name, this.typeOf(name));
	}
	// ========================================================================
    protected CompositeType extend(FixedArrayNavigableMap<String,? extends Type> newAttributes)
        throws TSA_TypeException
    {
      // An empty map returns this unchanged, tuple constraints included.
      if (newAttributes.size() > 0)
      {
        // Each row holds the path components of one new attribute, and the type with the same
        // index belongs to it.
        final String[][] newAttributeNames = new String[newAttributes.size()][];
        final Type[] newAttributeTypes = new Type[newAttributeNames.length];

        for (int attribute = 0; attribute < newAttributeNames.length; attribute++)
        {
          final String newName = newAttributes.keys().get(attribute);
          // An empty key becomes zero components. At level 0 the recursion then merges that
          // value's own attributes into this type. Because "" sorts first, such entries form the
          // leading block.
          if (newName.equals(""))
          {
            newAttributeNames[attribute] = new String[]{};
          }
          else
          {
            // For example, a dotted name "a.b" is split into its components a and b, so the
            // recursion can descend one component per level.
            newAttributeNames[attribute] = TSA_SyntaxPatterns.splitAttributeName(newAttributes.keys().get(attribute));
          }
          newAttributeTypes[attribute] = newAttributes.values().get(attribute);
        }
        // Processes all entries at level 0. The recursion expects entries that share a component
        // at a level to be adjacent and ascending, as the key order supplies.
        return this.extend(newAttributeNames, newAttributeTypes, 0, newAttributeNames.length, 0);
      }
      return this;
    }
	// ------------------------------------------------------------------------
	@Override
	protected CompositeType extend(
			String[][] newAttributeNames,
			Type[] newAttributeTypes,
			int startIndex, final int endIndex,
			final int level) throws TSA_TypeException
	{
		// startIndex..endIndex is the block of new names that share their first 'level'
		// components. For example, at level 1 under "a", the block holds the entries for "a.x" and
		// "a.y".
		assert(startIndex <= endIndex);
		assert(endIndex <= newAttributeNames.length);
		assert(newAttributeNames.length == newAttributeTypes.length);
		
		// Recursion anchor. Return this composite type.
		if (startIndex < endIndex)
		{
			// 'level'-th the component of the current name is extracted.
			assert(newAttributeNames[startIndex].length >= level);

			// Assume this composite is atomic (i.e., the current name is complete).
			// Recursion anchor. Return an extended composite type obtained as product
			// w.r.t. the current level of all new atomic attributes having the
			// prefix given by the components up to the the 'level'-th component of the
			// current name.
			if(newAttributeNames[startIndex].length == level)
			{
				// Names that end exactly at this level sort before longer names with the same
				// prefix, such as "a" before "a.b". So they form the leading run of the block.
				int newAttributesIndex = startIndex;
				
				// TODO Improve direct attributes scan for avoiding bloc membership test.
				ArrayList<String> newLocalDirectAttributeNamesList = new ArrayList<String>();
				// These lists collect the direct attributes of every composite that is merged in
				// at this level, in the order found.
				ArrayList<Type> newLocalDirectAttributeTypesList = new ArrayList<Type>();
				// -----
				while (newAttributesIndex < endIndex &&
					   newAttributeNames[newAttributesIndex].length == level)
				{
					Type newAttributeType = newAttributeTypes[newAttributesIndex];
			
					// Ignore type name.
					if(newAttributeType.ID == TypeID.NAMED)
					{
						// A NamedType is treated as the type it wraps, so only its structure is
						// merged.
						newAttributeType = ((NamedType) newAttributeType).type;
					}
					assert(newAttributeType.ID != TypeID.NAMED);
					
					// BASIC and COMPOSITE are the only cases handled here; any other type ID ends
					// in an Error.
					switch(newAttributeType.ID)
					{
					  case BASIC:
						{
							// A basic value cannot be merged at this level, because its name would
							// denote a composite that is being extended.
							throw
								new TSA_TypeException(
										"There can not be a basic type attribute with " +
										"the same name as a composite type attribute: " +
										TSA_SyntaxPatterns.attributeName(
												newAttributeNames[newAttributesIndex]));
						}
					  case COMPOSITE:
	                    {
	                      // Only the direct attributes are taken; the merged composite's own tuple
	                      // constraints are not carried over.
	                      final CompositeType newAttributeCompositeType =
	                          (CompositeType) newAttributeType;
	                      final FixedArrayNavigableMap<String, Type> attributesInCompositeType =
	                          newAttributeCompositeType.attributes;
	                      
	                      final int numberOfAttributesInCompositeType =
	                          attributesInCompositeType.size();
	                      
	                      for(
	                          int attribute = 0;
	                          attribute < numberOfAttributesInCompositeType;
	                          attribute++)
	                      {
	                        newLocalDirectAttributeNamesList.add(
	                            attributesInCompositeType.keys().get(attribute));
	                        newLocalDirectAttributeTypesList.add(
	                            attributesInCompositeType.values().get(attribute));
	                      }
	                      // Advances past this entry. The while loop stops at the first name
	                      // longer than this level.
	                      newAttributesIndex++;
	                      break;
	                    }
					  default:
						{
						  throw new Error("Unexpected case: " + newAttributeType.ID);
						}
					}
				}

				// Sorting is needed because the merge in the recursive extend call below compares
				// against this type's keys in ascending order.
				final String[] newLocalDirectAttributeNamesArray =
						newLocalDirectAttributeNamesList.toArray(
								new String[newLocalDirectAttributeNamesList.size()]);
				
				final int[] newLocalDirectAttributeNameSortedPositions =
						new int[newLocalDirectAttributeNamesArray.length];
				
				// The loop below uses the positions array as "original index to sorted index". The
				// name array itself is read as already sorted in place.
				Arrays.sort(
						newLocalDirectAttributeNamesArray,
						newLocalDirectAttributeNameSortedPositions,
						true);
				
				final String[][] newLocalDirectAttributeNames =
						new String[newLocalDirectAttributeNamesArray.length][];
				
				final Type[] newLocalDirectAttributeTypes =
						new Type[newLocalDirectAttributeNames.length];
				
				// Places each type at the sorted index of its name, so names and types stay paired
				// after sorting.
				for(
						int newLocalDirectAttributeOriginalPosition = 0;
						newLocalDirectAttributeOriginalPosition < newLocalDirectAttributeNames.length;
						newLocalDirectAttributeOriginalPosition++)
				{
					int sortedPosition =
							newLocalDirectAttributeNameSortedPositions[
							                        newLocalDirectAttributeOriginalPosition];
					
					// Each collected name becomes a one-component path. At level 0 the call below
					// treats it as a direct attribute of this type.
					newLocalDirectAttributeNames[sortedPosition] =
							new String[] {newLocalDirectAttributeNamesArray[sortedPosition]};
					
					newLocalDirectAttributeTypes[sortedPosition] =
							newLocalDirectAttributeTypesList.get(
									newLocalDirectAttributeOriginalPosition);
				}

				// Merges the collected direct attributes into this type as ordinary one-level
				// names.
				final CompositeType newLocalType =
						this.extend(
								newLocalDirectAttributeNames,
								newLocalDirectAttributeTypes, 0,
								newLocalDirectAttributeNames.length,
								0);
				
				// Continues with the remaining longer names in the block at the same level, this
				// time extending the merged result.
				return newLocalType.extend(
						newAttributeNames,
						newAttributeTypes,
						newAttributesIndex, endIndex, level);
			}

			else
			{
				// The merge below walks this type's sorted keys and the block's level-th
				// components together. The result keeps ascending order.
				assert(newAttributeNames[startIndex].length > level);

				// localIndex walks this type's keys, and newAttributesIndex walks the rows of the
				// block.
				int localIndex = 0;
				int newAttributesIndex = startIndex;
				
				// Extended attributes.
				ArrayList<String> extendedAttributeNames = new ArrayList<String>();
				ArrayList<Type>   extendedAttributeTypes = new ArrayList<Type>();

				// The format of the current name has already been checked.
				// Thus, the 'level'-th component exists.
				String newAttribute = newAttributeNames[newAttributesIndex][level];

				// With no local attributes, the walk is skipped and the loop after it adds every
				// new name.
				if (localIndex < this.attributes.size())
				{
					String localAttribute = this.attributes.keys().get(localIndex);
					while (true)
					{
						assert (newAttributesIndex < endIndex);
						// For example, with local keys [a] and new names "a.y" and "b", "a" is
						// compared with "a" first, which is the equal case.
						int cmp = localAttribute.compareTo(newAttribute);
						
						// A local name below the current new component has no counterpart in the
						// block and is copied unchanged.
						if (cmp < 0)
						{
							// localAttribute < newAttribute
							// Add local attribute as is.
							extendedAttributeNames.add(localAttribute);
							extendedAttributeTypes.add(this.attributes.values().get(localIndex));

							// Go to next index for local attribute.
							localIndex++;
							if (localIndex < this.attributes.size())
							{
								// Go to the next local attribute.
								localAttribute = this.attributes.keys().get(localIndex);
								continue;
							}
							else
							{
								break;
							}
						}
						else if (cmp == 0)
						{
							// localAttribute == newAttribute
							// Extend local attribute with additional sub attributes.
							
							int subStartIndex = newAttributesIndex;
							// We have newAttribute == newAttributes[newAttributesIndex][level] <= newAttributes[newAttributes.size()][level]
							assert(subStartIndex < endIndex);

							// The sub block of attributes form.
							while (
									localAttribute.equals(newAttribute) &&
									(++newAttributesIndex) < endIndex)
							{
								// Advances newAttribute to the first component that differs, or
								// stops at the end of the block. Rows subStartIndex up to
								// subEndIndex then share this component.
								newAttribute = newAttributeNames[newAttributesIndex][level];
							}
							int subEndIndex = newAttributesIndex;

							// The sub block of attributes.
							assert(startIndex < subEndIndex);

							// The existing child type is extended with the sub-block at the next
							// level. For example, {x} under "a" extended with "a.y" becomes {x,
							// y}.
							final Type subType = this.attributes.values().get(localIndex);
							final Type newSubType = subType.extend(
									newAttributeNames, newAttributeTypes,
									subStartIndex, subEndIndex, level + 1);
							
							// The local name is kept, but it now maps to the extended child type.
							extendedAttributeNames.add(localAttribute);
							extendedAttributeTypes.add(newSubType);

							// Go to next index for local attribute.
							localIndex++;
							
							// Check if new attributes and local
							// attributes still remain.
							if ((newAttributesIndex < endIndex) &
								(localIndex < this.attributes.size()))
							{
								// Go to the next local attribute.
								localAttribute = this.attributes.keys().get(localIndex);
								continue;
							}
							else
							{
								break;
							}
						}
						else
						{
							// The new component sorts before the current local key, so it is
							// absent locally and gets a fresh entry. The local key is compared
							// again in the next round.
							assert(cmp > 0);
							
							// The sub block of attributes form.
							int subStartIndex = newAttributesIndex;
							// Ensured above.
							assert(subStartIndex < endIndex);
							
							// Collects the run of rows whose level-th component equals
							// newAttribute.
							while (
									newAttributesIndex < endIndex &&
									newAttributeNames[newAttributesIndex][level].equals(newAttribute))
							{
								newAttributesIndex++;
							}
							int subEndIndex = newAttributesIndex;

							// The sub block of attributes.
							assert(startIndex < subEndIndex);

							final Type newAttributeType;
							// A single row that ends at the next level, such as "b" at level 0, is
							// a leaf, and its type is used as given.
							if (subEndIndex - subStartIndex == 1 &
								level + 1 == newAttributeNames[subStartIndex].length)
							{
								// We reached the 'end' -- extract type.
								// Take the type as is.
								newAttributeType = newAttributeTypes[subStartIndex];
							}
							else
							{
								// As there are still levels to extend into sub
								// attributes, construct new composite type.
								// newLocal = (._newAttributes[subStartIndex .. subEndIndex]).
								newAttributeType = new CompositeType().extend(
										newAttributeNames, newAttributeTypes,
										subStartIndex, subEndIndex, level + 1);
							}

							extendedAttributeNames.add(newAttribute);
							extendedAttributeTypes.add(newAttributeType);
							// newAttribute moves on only if rows remain. At the end of the block
							// it keeps its last value, which ends the loop.
							if (newAttributesIndex < endIndex)
							{
								// Go to next index in new attributes.
								newAttribute = newAttributeNames[newAttributesIndex][level];

							}
							else
							{
								assert(newAttributesIndex == endIndex);
								break;
							}
							
						}
					}
				}

				// Adds new names that sort after all local keys, or all of them when this type had
				// no attributes. In the running example, "b" is added here as b:T.
				while (newAttributesIndex < endIndex)
				{
					int subStartIndex = newAttributesIndex;
					// Ensured above.
					assert(subStartIndex < endIndex);
					while (
							newAttributesIndex < endIndex &&
							newAttributeNames[newAttributesIndex][level].equals(newAttribute))
					{
						newAttributesIndex++;
					}
					int subEndIndex = newAttributesIndex;

					// The sub block of attributes.
					assert(startIndex < subEndIndex);

					final Type newAttributeType;
					if (subEndIndex - subStartIndex == 1 &
						level + 1 == newAttributeNames[subStartIndex].length)
					{
						// We reached the 'end' -- extract type.
						// Take the type as is.
						newAttributeType = newAttributeTypes[subStartIndex];
					}
					else
					{
						// As there are still levels to extend into sub
						// attributes, construct new composite type.
						// new_typeFor(._newAttributes[subStartIndex .. subEndIndex]).
						newAttributeType = new CompositeType().extend(
								newAttributeNames, newAttributeTypes,
								subStartIndex, subEndIndex, level + 1);
					}

					extendedAttributeNames.add(newAttribute);
					extendedAttributeTypes.add(newAttributeType);
					if (newAttributesIndex < endIndex)
					{
						// Go to next index in new attributes.
						newAttribute = newAttributeNames[newAttributesIndex][level];

					}
					else
					{
						assert(newAttributesIndex == endIndex);
						break;
					}
				}

				// Appends the local keys that sort after the last new component, unchanged.
				while (localIndex < this.attributes.size())
				{
					String localAttribute = this.attributes.keys().get(localIndex);
					extendedAttributeNames.add(localAttribute);
					extendedAttributeTypes.add(this.attributes.values().get(localIndex));

					// Go to next index for local attribute.
					localIndex++;
				}
				
				// The result goes through the validating constructor, so every key is checked as a
				// simple name. It carries no tuple constraints.
				return new CompositeType(
						new FixedArrayNavigableMap<String,Type>(
								new FixedArrayNavigableSet(false, false,
			            				extendedAttributeNames.toArray(new String[]{})),
								new FixedArray(false,
								extendedAttributeTypes.toArray(new Type[]{}))),
						new FixedArray<ConditionFormula>());
			}
		}
		else
		{
			assert(startIndex == endIndex);
			// An empty block leaves this type unchanged.
			return this;
		}
	}
	// ------------------------------------------------------------------------
	protected CompositeType retain(FixedArrayNavigableSet<String> attributes)
			throws TSA_TypeException
	{
		// Splits each retained name into path components. The recursion expects them in the set's
		// ascending order.
		final String[][] retainedAttributes = new String[attributes.size()][];
		for (int attribute = 0; attribute < retainedAttributes.length; attribute++)
		{
			retainedAttributes[attribute] =
					TSA_SyntaxPatterns.splitAttributeName(attributes.get(attribute));
		}
		// Starts at level 0 over all retained paths.
		final CompositeType newType =
				this.retain(retainedAttributes, 0, retainedAttributes.length, 0);
		assert(newType != null);
		return newType;
	}
	// ------------------------------------------------------------------------
	@Override
	protected CompositeType retain(
			String[][] retainedAttributes,
			int startIndex, final int endIndex,
			int level)
			throws TSA_TypeException
	{
		// An empty block means nothing under this type is retained, and an empty composite is
		// returned.
		if (startIndex < endIndex)
		{
			// 'level'-th the component of the current name is extracted.
			assert(retainedAttributes[startIndex].length >= level);

			// Assume this composite is atomic (i.e., the current name is complete).
			// Recursion anchor. Return this composite type as it is complete.
			if(retainedAttributes[startIndex].length == level)
			{
				// The retained path ends at this type, so it is kept whole, including its
				// constraints.
				return this;
			}
			else
			{
				// With assertions enabled, retaining below an empty composite fails here. Without
				// them, the key lookup below has no element to read.
				assert(this.attributes.size() > 0);
				boolean changed = false;

				int localIndex = 0;
				int retainedAttributesIndex = startIndex;

				// Remaining attributes.
				ArrayList<String> remainingAttributeNames = new ArrayList<String>();
				ArrayList<Type>   remainingAttributeTypes = new ArrayList<Type>();

				// This local attribute is retrieved without trying to go beyond the
				// start of the local attributes.
				String localAttribute = this.attributes.keys().get(localIndex);
				// Both sides are walked in ascending order, as in extend. Local keys without a
				// match are dropped, and retained names that match no key are skipped silently.
				String retainedAttribute =
						retainedAttributes[retainedAttributesIndex][level];
				while (true)
				{
					// For example, with {a:{x,y}, b:T} and the retained set {"a"}, "a" matches.
					// Then "b" compares greater than the last retained name, so the walk ends and
					// b is dropped.
					final int cmp = localAttribute.compareTo(retainedAttribute);
					if (cmp < 0)
					{
						// localAttribute < retainedAttribute
						// This means that the current local attribute won't be included.
						// Go to next index for local attribute.
						if ((++localIndex) < this.attributes.size())
						{
							// Go to the next local attribute, otherwise, end of attributes.
							localAttribute = this.attributes.keys().get(localIndex);
						}
						else
						{
							break;
						}
					}
					else if (cmp == 0)
					{
						// localAttribute == retainedAttribute
						// Retain sub attributes of the local attribute.

						// The sub block of attributes form.
						int subStartIndex = retainedAttributesIndex;
						// Skip over sub attributes in sub tree.
						while (
								localAttribute.equals(retainedAttribute) &&
								(++retainedAttributesIndex < endIndex))
						{
							// Gathers all retained rows that share this component, such as "a.x"
							// and "a.y", into one sub-block for the child type.
							retainedAttribute =
									retainedAttributes
										[retainedAttributesIndex][level];
						}
						int subEndIndex = retainedAttributesIndex;

						// The sub block of attributes.
						assert(startIndex < subEndIndex);

						final Type subType = this.attributes.values().get(localIndex);
						// The child type prunes itself at the next level. A null result removes
						// this attribute entirely.
						final Type newSubType = subType.retain(retainedAttributes,
								subStartIndex, subEndIndex, level + 1);
						
						// If newSubType is null the attribute will be removed.
						if (newSubType != null)
						{
							remainingAttributeNames.add(localAttribute);
							remainingAttributeTypes.add(newSubType);
							// Marks a change when the child returns a different type, even when no
							// attribute is removed here.
							if (false == newSubType.equals(subType))
							{
								changed = true;
							}
						}

						// Go to next index for local attribute.
						localIndex++;
						if (localIndex < this.attributes.size())
						{
							// Go to the next local attribute.
							localAttribute = this.attributes.keys().get(localIndex);
						}
						else
						{
							break;
						}
					}
					else
					{
						// This retained name has no local counterpart, so the walk moves to the
						// next retained name and keeps the same local key.
						assert(cmp > 0);
						// This means that the current retained attribute
						// won't contribute to the remaining attributes.
						if ((++retainedAttributesIndex) < endIndex)
						{
							retainedAttribute =
									retainedAttributes
									[retainedAttributesIndex][level];
						}
						else
						{
							break;
						}
					}
				}

				// Dropping any local attribute counts as a change, even when every kept child is
				// unchanged.
				if (remainingAttributeNames.size() < this.attributes.size())
				{
					// At least one attribute was not retained.
					changed = true;
				}
				// An unchanged result returns this, which keeps the original object and its tuple
				// constraints. A changed result is rebuilt without constraints.
				if (changed)
				{
					if (remainingAttributeNames.size() > 0)
					{
						return new CompositeType(
								new FixedArrayNavigableMap<String,Type>(
										new FixedArrayNavigableSet(false, false,
												remainingAttributeNames.toArray(new String[]{})),
										new FixedArray(false,
												remainingAttributeTypes.toArray(new Type[]{}))),
								new FixedArray<ConditionFormula>());
					}
					else
					{
						// No attribute matched, so the empty composite is returned instead of
						// null.
						return new CompositeType();
					}
				}
				else
				{
					return this;
				}
			}
		}
		else
		{
			// An empty block means nothing under this type is retained, and an empty composite is
			// returned.
			return new CompositeType();
		}
	}
	// ------------------------------------------------------------------------
	@Override
	protected Type typeOf(
			String[] name, int index
			) throws TSA_TypeException
	{
		assert(TSA_SyntaxPatterns.isValidAttributeName(name));
		assert(index >= 0);

		if (index < name.length)
		{
			String localName = name[index];
			// One component is resolved per level by its key index, then the lookup continues in
			// the child type at index + 1. For example, ["a","x"] in {a:{x:T}} finds a, and then x
			// inside a's type.
			int keyIndex = attributes.keys().indexOf(localName);
			if (keyIndex >= 0)
			{
				// Returning the child's own typeOf result lets basic or other child types handle
				// path components beyond them.
				return attributes.values().get(keyIndex).typeOf(name, index + 1);
			}
			// Attribute could not be found in this composite type.
			throw new TSA_TypeException(
					"No Attribute with this name: " +
					TSA_SyntaxPatterns.attributeName(name));
		}
		else
		{
			assert(index == name.length);
			// The whole path has been consumed, so this composite is the type denoted by the path.
			return this;
		}
	}
	
	@Override
	public boolean isEmpty()
	{
		// A composite with no attributes counts as empty, regardless of its tuple constraints.
		return attributes.isEmpty();
	}
	// ------------------------------------------------------------------------
	@Override
	protected void 	 basicAttributes(
			StringBuilder namePrefix, ArrayList<String> nameAcc,
			ArrayList<BasicType> basicTypeAcc)
	{
		// namePrefix is shared across the recursion. Its length is saved so each sibling starts
		// from the same prefix.
		int prefixLength = namePrefix.length();
		for (int index = 0; index < attributes.size(); index++)
		{
			// Appends the key to the shared prefix before recursing, so the child sees the full
			// path. The child adds to nameAcc and basicTypeAcc.
			TSA_SyntaxPatterns.prefixAttribute(namePrefix,
					                           attributes.keys().get(index));
			attributes.values().get(index).basicAttributes(namePrefix,
					                                       nameAcc, basicTypeAcc);
			// Truncates back to the saved length. Without this, the next sibling's name would be
			// appended after this one's.
			namePrefix.setLength(prefixLength);
		}
	}
	// ------------------------------------------------------------------------
    public FixedArray<ConditionFormula> tupleConstraints()
    {
        // Starts the collection at the root with an empty own name, so the top-level constraints
        // stay unprefixed.
        return this.tupleConstraints("");
    }
    // ------------------------------------------------------------------------
    public FixedArray<ConditionFormula> tupleConstraints(
        Filter<String> attributeFilter)
    {
        // Same as above, but attribute paths rejected by the filter are left out together with
        // their subtrees.
        return this.tupleConstraints("", attributeFilter);
    }
    // ------------------------------------------------------------------------
    @Override
    protected void tupleConstraints(String ownName,
                                    ArrayList<ConditionFormula> constraintAcc,
                                    Filter<String> attributeFilter)
    {
      // A rejected name prunes this type's constraints and every nested type's constraints below
      // it.
      if (attributeFilter.accepts(ownName))
      {
        final Adapter<AtomicTerm<?>, AtomicTerm<?>> prefixer =
            new PrefixAttributes(ownName);
        
        for (ConditionFormula constraint : this.tupleConstraints)
        {
          // Rewrites each attribute term with ownName in front, so constraints stored relative to
          // a nested type become relative to the root.
          constraintAcc.add(constraint.replaceAtomicTerm(prefixer));
        }
        
        // Recurses into each child with its full path. Children add their constraints after the
        // parent's, in key order.
        for (int index = 0; index < attributes.size(); index++)
        {
          attributes.values().get(index).tupleConstraints(
             TSA_SyntaxPatterns.prefixAttribute(ownName,
                                               attributes.keys().get(index)),
             constraintAcc, attributeFilter);
        }
      }
    }
    // ------------------------------------------------------------------------
    protected TypedAttribute<?>[] subAttributesAsAttributeTerms(String ownName)
    {
      // One term is created per direct attribute, in key order, each named by ownName plus its key
      // and typed by its value.
      TypedAttribute<?>[] attributeTerms = new TypedAttribute<?>[this.attributes.size()];
      for (int attribute = 0; attribute < attributeTerms.length; attribute++)
      {
        attributeTerms[attribute] = TypedAttribute.create(
            TSA_SyntaxPatterns.prefixAttribute(ownName, this.attributes.keys().get(attribute)),
            this.attributes.values().get(attribute));
      }
      return attributeTerms;
    }
	// ------------------------------------------------------------------------
	@Override
	protected int compareToImpl(
			final Type other)
	{
		// The superclass decides first; the cast below is made only when it reports a tie.
		int cmp = super.compareToImpl(other);
		if(cmp == 0)
		{
			final CompositeType ctype = (CompositeType) other;
			final FixedArray<String> ownAttributeNames = this.attributes.keys();
			final FixedArray<String> otherAttributeNames = ctype.attributes.keys();

			// Fewer attributes sort first. Tuple constraints take no part in the order.
			cmp = ownAttributeNames.size() - otherAttributeNames.size();
			if(cmp == 0)
			{
				assert(ownAttributeNames.size() ==
					   otherAttributeNames.size());
				final int numberOfAttributes = ownAttributeNames.size();

				int attribute = 0;
				// The update clause compares position 'attribute' and then increments it, so the
				// loop stops right after the first unequal name. For example, [a,b] against [a,c]
				// gives "b".compareTo("c"), which is below 0.
				for (;
					 cmp == 0 &
					 attribute < numberOfAttributes;
					 cmp = ownAttributeNames.get(attribute).compareTo(
							 otherAttributeNames.get(attribute)),
							 attribute++) {}
				// Types are compared position by position only when all names are equal.
				if (cmp == 0)
				{
					final FixedArray<Type> ownAttributeTypes = this.attributes.values();
					final FixedArray<Type> otherAttributeTypes = ctype.attributes.values();
					attribute = 0;
					for (;
						 cmp == 0 &
						 attribute < numberOfAttributes;
						 cmp = ownAttributeTypes.get(attribute).compareTo(
								 otherAttributeTypes.get(attribute)),
								 attribute++) {}
				}
			}
		}
		return cmp;
	}
	// ------------------------------------------------------------------------
    @Override
    protected boolean structuralEqualsImpl(Type type)
    {
      // Equal only to another CompositeType with the same names in the same positions and
      // structurally equal child types. Tuple constraints are ignored.
      if (type instanceof CompositeType)
      {
        final CompositeType ctype = (CompositeType) type;
        if (this.ID == ctype.ID &&
            ctype.attributes.size() == this.attributes.size())
        {
          final int numberOfAttributes = this.attributes.size();
          for (int attribute = 0; attribute < numberOfAttributes; attribute++)
          {
            if (!ctype.attributes.keys().get(attribute).equals(this.attributes.keys().get(attribute))
                ||
                !ctype.attributes.values().get(attribute).structuralEquals(this.attributes.values().get(attribute)))
            {
              return false;
            }
          }
          return true;
        }
        else
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }
	// ------------------------------------------------------------------------
    @Override
    public int hashCode()
    {
        // XOR-combines the hashes of the names and of the types. Tuple constraints are not
        // included, so types differing only in constraints hash alike.
        int hashcode = super.hashCode();
        final FixedArray<String> attributeNames = this.attributes.keys();
        final FixedArray<Type> attributeTypes = this.attributes.values();
        final int numberOfAttributes = attributeNames.size();
        
        for (int attribute = 0; attribute < numberOfAttributes; attribute++)
        {
            hashcode ^= attributeNames.get(attribute).hashCode();
        }
        for (int attribute = 0; attribute < numberOfAttributes; attribute++)
        {
            hashcode ^= attributeTypes.get(attribute).hashCode();
        }
        
        return hashcode;
    }
    // ------------------------------------------------------------------------
    @Override
    public String toString()
    {
        // Renders each entry as the name followed by its type in braces. For example, one
        // attribute a gives "{a{ X }}", where X is the child's own string, and no attributes give
        // "{}".
        final StringBuilder sb = new StringBuilder();
        sb.append("{");
        
        if (this.attributes.size() > 0)
        {
            for (int index = 0; index < this.attributes.size(); index++)
            {
                sb.append(this.attributes.keys().get(index));
                sb.append("{ ");
                sb.append(this.attributes.values().get(index));
                sb.append(" }");
                
                sb.append(", ");
            }
            // Remove last ", "
            sb.setLength(sb.length() - ", ".length());
        }

        // The last ", " separator was removed above only when at least one entry was written.
        sb.append("}");
        return sb.toString();
    }
    // ------------------------------------------------------------------------
}
