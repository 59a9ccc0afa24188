/*
 * Turns a flat map of attribute paths to basic types into a text template for one message type.
 * The map is first built into a CompositeType tree. Then the message head is written, the tree is
 * walked depth first, and the foot is written. Abstract hooks from a subclass supply all layout
 * strings, and each basic leaf becomes a %{path} placeholder naming its full attribute path. One
 * attributeName builder is shared down the recursion: each child extends it and the loop cuts it
 * back afterwards, so siblings never see each other's names.
 */
package de.pritatia.ifi.pms.cep.event_mill.io.format;

import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_TypeException;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.CompositeType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamedType;
import de.pritatia.ifi.pms.cep.tsa.schema.NamelessType;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.cep.tsa.schema.TypeID;
import de.pritatia.ifi.pms.java.util.collection.array.Arrays;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

public abstract class StructuredStringMessageFormatProvider
	extends StringMessageFormatProvider {
	
	public StructuredStringMessageFormatProvider(
		String identifier,
		ParameterFormatter formatter
	) {
		super(identifier, formatter);
	}
	
	@Override
	protected String getGeneratorPattern(
		String messageType,
		FixedArrayNavigableMap<String, BasicTypeID> types
	) {
		StringBuilder sb = new StringBuilder();
		
		try {
			// A schema error from building the tree is rethrown unchecked, so callers see a bad
			// type map as IllegalArgumentException.
			getGeneratorPattern(messageType, CompositeType.get(basicTypes(types)), sb);
		} catch (TSA_TypeException e) {
			throw new IllegalArgumentException(e);
		}
		
		return sb.toString();
	}
	
    @Override
    public abstract String messageType(String message);
	
    protected abstract void getMessageHead(
    	String messageType,
    	StringBuilder sb,
    	boolean hasAttributes
    );
    protected abstract void getMessageFoot(
    	String messageType,
    	StringBuilder sb,
    	boolean hasAttributes
    );
    
	protected void getGeneratorPattern(
		String messageType,
    	CompositeType type,
    	StringBuilder sb
	) {
		// The head and foot sit at depth 0, and top-level attributes are emitted at depth 1. With
		// no attributes the walk is skipped and only head and foot are written.
		boolean hasAttributes = type.attributes.size() > 0;
		int depth = 0;
		
		getMessageHead(messageType, sb, hasAttributes);
		
		if (hasAttributes) {
			getGeneratorPattern(new StringBuilder(), type, sb, depth + 1);
		}
		
		getMessageFoot(messageType, sb, hasAttributes);
	}
	
	protected void getGeneratorPattern(
		StringBuilder attributeName,
		Type type,
    	StringBuilder sb,
    	int depth
	) {
		// A NamedType adds nothing to the output: it is unwrapped, and its inner type is handled
		// at the same depth and path.
		if (type instanceof BasicType) {
			getGeneratorPattern(attributeName, (BasicType)type, sb, depth);
		} else if (type instanceof CompositeType) {
			getGeneratorPattern(attributeName, (CompositeType)type, sb, depth);
		} else {
			assert(type instanceof NamedType);
			
			getGeneratorPattern(attributeName, ((NamedType)type).type, sb, depth);
		}
	}
	
	protected void getGeneratorPattern(
		StringBuilder attributeName,
		BasicType type,
    	StringBuilder sb,
    	int depth
	) {
		// The placeholder carries the whole path built so far, so a leaf whose path is "p" yields
		// "%{p}".
		sb.append("%{");
		sb.append(attributeName.toString());
		sb.append("}");
	}
	
	protected abstract void getAttributePrefix(
		String attributeName,
		StringBuilder sb,
		boolean hasSubAttributes,
		boolean hasValue,
		int depth
	);
	
	protected abstract void getAttributePostfix(
		String attributeName,
		StringBuilder sb,
		boolean hasSubAttributes,
		boolean hasValue,
		int depth
	);

	/**
	 * Must return the same string on every call for a given depth, because its length is used to
	 * cut off the trailing delimiter.
	 */
	protected abstract String getAttributeDelimiter(int depth);
	
	protected void getGeneratorPattern(
		StringBuilder attributeName,
		CompositeType type,
    	StringBuilder sb,
    	int depth
	) {
		FixedArrayNavigableMap<String, Type> attributes = type.attributes;
		
		int numberOfAttributes = attributes.size();
		
		if (numberOfAttributes > 0) {
			/**
			 * Length of the attribute prefix.
			 */
			int attributeNameLength = attributeName.length();
			
			for (
				int attribute = 0;
				attribute < numberOfAttributes;
				attribute++
			) {
				String subAttributeName = attributes.keys().get(attribute);
				Type subAttributeType = attributes.values().get(attribute);
				
				// A child has sub-attributes when it is a non-empty composite or a named type
				// wrapping a composite. == binds tighter than & and |, and the && stops the
				// NamedType cast from running on other kinds.
				boolean hasSubAttributes =
					! subAttributeType.isEmpty() & subAttributeType.ID == TypeID.COMPOSITE
					| (subAttributeType.ID == TypeID.NAMED && ((NamelessType)((NamedType)subAttributeType).type).ID == TypeID.COMPOSITE);
				
				// hasValue marks a basic leaf, either direct or behind a name. A child that is
				// neither, such as an empty composite, still gets its prefix and postfix but no
				// content.
				boolean hasValue =
					subAttributeType.ID == TypeID.BASIC
					| (subAttributeType.ID == TypeID.NAMED && ((NamelessType)((NamedType)subAttributeType).type).ID == TypeID.BASIC);
				
				getAttributePrefix(subAttributeName, sb, hasSubAttributes, hasValue, depth);

				if (hasSubAttributes | hasValue) {
					// The recursion runs one depth deeper with the extended path, and the length
					// saved above restores the path for the next sibling.
					TSA_SyntaxPatterns.prefixAttribute(attributeName, subAttributeName);
					
					getGeneratorPattern(attributeName, subAttributeType, sb, depth + 1);
					
					// Undo prefix addition.
					attributeName.setLength(attributeNameLength);
				}
				
				getAttributePostfix(subAttributeName, sb, hasSubAttributes, hasValue, depth);
				
				// Every child is followed by a delimiter. The extra one after the last child is
				// trimmed below, which is valid because this branch ran at least once.
				sb.append(getAttributeDelimiter(depth));
			}
			
			// Remove last delimiter
			sb.setLength(sb.length() - getAttributeDelimiter(depth).length());
		}
	}

	static final int indentLength = 256;
    static final char[] indent = new char[indentLength];
    static {
        Arrays.fill(indent, '\t');
    }
    
    public static final void indentTab(
    		StringBuilder stringBuilder,
    		int depth
    		) {
    	// Appends whole 256-tab blocks while more than 256 remain, then the rest; depth 300 gives
    	// one block of 256 and then 44 tabs. A depth of zero or less appends nothing.
    	for (; depth > indentLength; depth -= indentLength) {
    		stringBuilder.append(indent);
    	}
    	
        if(depth > 0) {
        	stringBuilder.append(indent, 0, depth);
        }
    }
}
