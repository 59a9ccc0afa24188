package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.Query;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SchemaPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.SubPath;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.xtext.EcoreUtil2;
import org.eclipse.xtext.nodemodel.INode;
import org.eclipse.xtext.nodemodel.util.NodeModelUtils;
import org.eclipse.xtext.util.EmfFormatter;

/**
 * Helps creating common EMF trees for Dura.
 */
public class DuraTreeUtils {
	
	/**
	 * Delegates to {@link #getAllContentsOrSelfOfType(Class, Iterable)}, only exists for convenience.
	 * 
	 * @param type
	 * @param elements
	 * @return The matching elements and their matching nested contents.
	 */
    public static <T extends EObject> Iterable<T> getAllContentsOrSelfOfType(Class<T> type, EObject... elements) {
        return getAllContentsOrSelfOfType(type, Lists.newArrayList(elements));
    }
    
    /**
     * Returns all elements in the list that match type plus all elements of type nested in those elements.
     * 
     * @param type
     * @param elements
     * @return The matching elements and their matching nested contents.
     */
    public static <T extends EObject> Iterable<T> getAllContentsOrSelfOfType(final Class<T> type, Iterable<? extends EObject> elements) {
        // Matching top-level elements come first, followed by matches nested inside them, so an
        // element of the type is never reported twice by its own contents search.
        return Iterables.concat(
                Iterables.filter(elements, type), 
                getAllContentsOfType(type, elements));
    }
    
    public static <T extends EObject> Iterable<T> getAllContentsOfType(final Class<T> type, Iterable<? extends EObject> elements) {
        // The result is lazy: EcoreUtil2 is called for each element only when the iterable is
        // traversed, so changes to the trees in between show up in the result.
        return Iterables.concat(
                Iterables.transform(elements, new Function<EObject, Iterable<T>>() {
                    @Override
                    public Iterable<T> apply(EObject input) {
                        return EcoreUtil2.getAllContentsOfType(input, type);
                    }
                }));
    }
    
    /**
     * Converts an attribute to its sub-ference in dura format. If the attribute is nested
     * in one or more other composite attributes, the created path object respects this nesting.
     * 
     * @param type the attribute to convert
     * @return a {@link SubPath object}.
     */
    public static SubPath toSubPath(Attribute type) {
        // create a subreference to the current type
        SubPath subPath = DuraFactoryImpl.eINSTANCE.createSubPath();
        // The innermost label is the attribute itself; each loop step wraps the path built so far
        // in a new outer SubPath.
        subPath.setLabel(type);
        
        // where did the attribute originate from? was it nested in another composite attribute?
        // if it was, construct a mirrored reference.
        Attribute currentType = type;
        // Climbs only while the container is a CompositeAttribute; the stream or other owner above
        // the outermost attribute ends the loop. For a nested attribute c inside b inside a, the
        // result reads a -> b -> c.
        while (currentType.eContainer() instanceof CompositeAttribute) {
            // alright, another sub-reference, this time referring to te containing CompositeAttribute
            currentType = (CompositeAttribute) currentType.eContainer();
            SubPath parent = DuraFactoryImpl.eINSTANCE.createSubPath();
            parent.setLabel(currentType);
            
            // now push the previous reference one step deeper into the path
            parent.setSub(subPath);
            
            // ...and move the treetip up in the path
            subPath = parent;
        }
        
        return subPath;
    }
    
    /**
     * Converts a query to its sub-reference in dura format.
     * This method requires the labels list given to represent a valid path.
     * 
     * @param query the query whose stream attributes are referenced
     * @param labels a list of labels.
     * @return a {@link SubPath} or <code>null</code> if no labels are given.
     */
    public static SubPath toSubPath(AtomicQuery query, Iterable<String> labels) {
        // a list of referenced attributes in their creation order;
        // this resolves nesting.
        List<SubPath> subpaths = Lists.newArrayList();
        
        // Each label is searched among the children of the previous match, starting with the
        // stream's top-level attributes. For labels "a", "b", "c", "b" must be a child of a and
        // "c" a child of b.
        Iterable<Attribute> attributes = query.getStream().getAttributes();
        for (final String label : labels) {
            final SubPath sub = DuraFactoryImpl.eINSTANCE.createSubPath();
            // Iterables.find throws NoSuchElementException when no attribute carries the label, so
            // an invalid path fails here rather than returning null.
            Attribute attribute = Iterables.find(attributes, new Predicate<Attribute>() {
                @Override
                public boolean apply(Attribute input) {
                    return input.getName().equals(label);
                }
            });
            sub.setLabel(attribute);
            subpaths.add(sub);
            
            if (attribute instanceof CompositeAttribute) {
                attributes = ((CompositeAttribute)attribute).getAttributes();
            } else {
                // After a non-composite attribute no further label can match; a following label
                // makes find fail on the null iterable.
                attributes = null;
            }
        }
        
        // now, build the actual subpaths from the high level attributes to the nested ones
        if (subpaths.size() > 0) {
            // Links each SubPath to the next one, giving a chain from the top-level attribute down
            // to the last label.
            for (int i = 0; i < subpaths.size() - 1; i++) {
                subpaths.get(i).setSub(subpaths.get(i + 1));
            }
            return subpaths.get(0);
        } else {
            // An empty label list yields null, and the QueryPath built from it then has no sub.
            return null;
        }
    }
    
    /**
     * Converts an attribute to its reference in dura format. If the attribute is nested
     * in one or more other composite attributes, the created reference object respects this nesting.
     * 
     * @param type the attribute to convert
     * @return a schema reference object.
     */
    public static SchemaPath toSchemaPath(Attribute type) {
        SubPath subPath = toSubPath(type);
        
        // the previously constructed creference is to be the sub-reference
        // in our actual reference.
        SchemaPath schemaPath = DuraFactoryImpl.eINSTANCE.createSchemaPath();
        schemaPath.setSub(subPath);
        
        return schemaPath;
    }
    
    /**
     * Creates a query path pointing at the query term.
     * 
     * @param term The query term.
     * @return A {@link QueryPath} pointing at the term inside of its stream.
     */
    public static QueryPath toQueryPath(QueryTerm term) {
        QueryPath path = DuraFactoryImpl.eINSTANCE.createQueryPath();
        // Null when the term is not inside an AtomicQuery, which then leaves the path without a
        // ref.
        AtomicQuery query = EcoreUtil2.getContainerOfType(term, AtomicQuery.class);
        if (term instanceof AtomicQueryTerm) {
            // if we have a basic term, we must move up one level
            CompositeQueryTerm parent = (CompositeQueryTerm)term.eContainer(); 
            path.setSub(toSubPath(parent.getLabel()));
        } else if (term instanceof CompositeQueryTerm) {
            CompositeQueryTerm composite = (CompositeQueryTerm)term;
            path.setSub(toSubPath(composite.getLabel()));
        }
        
        path.setRef(query);
        return path;
    }
    
    /**
     * Creates a query path from a referenced query and an attribute contained in the query.
     * The attribute may be a basic attribute.
     * 
     * @param query The referenced query.
     * @param type The attribute to point at.
     * @return A query path object.
     */
    public static QueryPath toQueryPath(AtomicQuery query, Attribute type) {
        QueryPath path = DuraFactoryImpl.eINSTANCE.createQueryPath();
        path.setRef(query);
        path.setSub(toSubPath(type));
        return path;
    }
    
    /**
     * Constructs a query path from a referenced query and a path.
     * 
     * Delegates to {@link #toQueryPath(AtomicQuery, Iterable)}.
     * 
     * @param query The queried query.
     * @param labels A sub-path into the query.
     * @return A query path object.
     */
    public static QueryPath toQueryPath(AtomicQuery query, String... labels) {
        return toQueryPath(query, Lists.newArrayList(labels));
    }
    
    /**
     * Constructs a query path from a referenced query and a path.
     * 
     * @param query The queried query.
     * @param labels A sub-path into the query.
     * @return A query path object.
     */
    public static QueryPath toQueryPath(AtomicQuery query, Iterable<String> labels) {
        QueryPath path = DuraFactoryImpl.eINSTANCE.createQueryPath();
        path.setRef(query);
        path.setSub(toSubPath(query, labels));
        
        return path;
    }
    
    /**
     * Lists all basic attributes of a query as subpaths (recursively).
     * 
     * @param def The queried query.
     * @return A list of references, each finally pointing at a basic attribute.
     */
    public static Iterable<QueryPath> toBasicAttributes(final AtomicQuery def) {
        return toSubpaths(def, 
                EcoreUtil2.<AtomicAttribute>getAllContentsOfType(def.getStream(), AtomicAttribute.class));
    }
    
    /**
     * Lists all basic attributes of a query (reference) as subpaths (recursively).
     * 
     * @param path The reference pointing at the queried query.
     * @return A list of references, each finally pointing at a basic attribute.
     */
    public static Iterable<QueryPath> toBasicAttributes(QueryPath path) { 
        // The cast assumes the path refers to an AtomicQuery.
        final AtomicQuery def = (AtomicQuery)path.getRef();
        
        // walk to the last label of the subpath, which identifies the referenced attribute
        SubPath sub = path.getSub();
        // Only the last label of the chain decides whether the path expands; the labels above it
        // are rebuilt by toSubPath from the containment.
        while (sub.getSub() != null) {
            sub = sub.getSub();
        }
        
        if (sub.getLabel() instanceof CompositeAttribute) {
            List<Attribute> attributes = ((CompositeAttribute)sub.getLabel()).getAttributes();
            // Paths for the expanded attributes are rebuilt from containment instead of extending
            // the given path, so they start at the attribute's top-level ancestor.
            return toSubpaths(def, getAllContentsOrSelfOfType(AtomicAttribute.class, attributes));
        } else {
            // A path that already ends at an atomic attribute comes back unchanged as the only
            // element.
            return Collections.singleton(path);
        }
    }
    
    private static Iterable<QueryPath> toSubpaths(final AtomicQuery def, Iterable<AtomicAttribute> attributes) {
        // Lazy: every traversal creates fresh QueryPath objects, so two iterations do not return
        // the same instances.
        return Iterables.transform(attributes, new Function<AtomicAttribute, QueryPath>() {
            @Override
            public QueryPath apply(AtomicAttribute input) {
                QueryPath path = DuraFactoryImpl.eINSTANCE.createQueryPath();
                path.setRef(def);
                path.setSub(toSubPath(input));
                return path;
            }
        });
    }
    
    /**
     * Like {@link #ensureElement(List, EObject, boolean)} but the default is to create
     * the element if it is not available yet.
     * 
     * @param list
     * @param element
     * @return The element found or added.
     */
    public static <L extends EObject, E extends L> E ensureElement(List<L> list, E element) {
        return ensureElement(list, element, true);
    }
    
    /**
     * Attempts to find an element in a list by testing for equality using
     * {@link EcoreUtil#equals(EObject, EObject)}. If the element could not be
     * found and the <code>ensureAdded</code> is set to <code>true</code>, the
     * element is appended to the list. The method then returns the element.
     * 
     * <p>Throws an {@link NoSuchElementException} if there is no such element in the
     * list and <code>ensureAdded</code> is set to <code>false</code>.
     * 
     * @param list The list to search and maybe modify.
     * @param element The element to search.
     * @param ensureAdded <code>true</code> iff the element should be added
     * if it not contained in the list.
     * @return The element found or added.
     */
    @SuppressWarnings("unchecked")
    public static <L extends EObject, E extends L> E ensureElement(List<L> list, E element, boolean ensureAdded) {
        for (L available : list) {
            // Structural equality, not identity: an equal but separately built element counts as
            // found, and the instance already in the list is returned in its place.
            if (EcoreUtil.equals(available, element)) {
                return (E) available;
            }
        }
        
        // could not find the element in the list
        if (ensureAdded) {
            // The list is an EMF containment list in callers like ensureImplicitEventQuery, so
            // adding moves the element out of any previous container.
            list.add(element);
            return element;
        } else {
            throw new NoSuchElementException();
        }
    }
    
    /**
     * Creates a string describing the object's origin.
     * The string written includes the file name and either line numbers or the model path to the element.
     * 
     * @param o
     * @return
     */
    public static String origin(EObject o) {
        INode node = NodeModelUtils.getNode(o);
        Resource res = o.eResource();
        if (node != null) {
            // The node model is present only for parsed elements; res is assumed non-null when a
            // node exists.
            return String.format("\tat %s:%d-%d", res.getURI().toFileString(), node.getStartLine(), node.getEndLine());
        } else if (res != null) {
            return String.format("\tat %s (implicit node)\n" +
                    "\tat %s", res.getURI().toFileString(), EmfFormatter.objPath(o));
        } else {
            return "\tat (implicit node)";
        }
    }
    
    /**
     * Like {@link #origin(EObject)}.
     * 
     * @param os
     * @return
     */
    public static String origin(EObject... os) {
        return origin(Lists.newArrayList(os));
    }
    
    /**
     * Like {@link #origin(EObject)}.
     * 
     * @param os
     * @return
     */
    public static String origin(Iterable<? extends EObject> os) {
        // The input is copied to a list first, so iterating a one-shot iterable is fine; the
        // origins themselves are computed lazily during join.
        Iterable<String> origins = Iterables.transform(Lists.newArrayList(os), new Function<EObject, String>() {
            @Override
            public String apply(EObject element) {
                return origin(element);
            }
        });
        
        return Joiner.on("\n").join(origins);
    }
    
    /**
     * Searches a generated stream of the given suffix for an action with the given prefix.
     * 
     * @param actionPrefix
     * @param suffix
     * @param streams
     * @return
     */
    public static <T extends StreamDefinition> T findImplicitStream(String actionPrefix, DuraDefaultNames.StreamSuffix suffix, Iterable<T> streams) {
        // Generated stream names join the prefix and suffix with "$", which user rules may not
        // produce (see DuraJavaValidator).
        final String name = actionPrefix + "$" + suffix.getSuffix();
        // Throws NoSuchElementException when no stream has that name.
        return Iterables.find(streams, new Predicate<T>() {
            @Override
            public boolean apply(T stream) {
                return stream.getName().equals(name);
            }
        });
    }
    
    /**
     * Searches a schema element by name.
     * 
     * @param streamName
     * @param streams
     * @return
     */
    public static <T extends StreamDefinition> T findStream(final String streamName, Iterable<T> streams) {
        return Iterables.find(streams, new Predicate<T>() {
            @Override
            public boolean apply(T stream) {
                return stream.getName().equals(streamName);
            }
        });
    }
    
    /**
     * Finds an implicit event query for the given action.
     * 
     * @param container
     * @param actionPrefix
     * @param identifierPrefix
     * @param suffix
     * @param definitions
     * @return
     */
    public static EventQuery findImplicitEventQuery(CompositeQuery container, String actionPrefix, String identifierPrefix, DuraDefaultNames.StreamSuffix suffix, Iterable<EventDefinition> definitions) {
        final String streamName = actionPrefix + "$" + suffix.getSuffix();
        // Only the first AtomicQuery over the stream is returned; the cast fails if that query is
        // not an EventQuery. identifierPrefix and definitions are not used in the search.
        return (EventQuery) Iterables.find(container.getSubQueries(), new Predicate<Query>() {
            @Override
            public boolean apply(Query query) {
                if (query instanceof AtomicQuery) {
                    return ((AtomicQuery)query).getStream().getName().equals(streamName);
                } else {
                    return false;
                }
            }
        });
    }
    
    /**
     * Returns the existing implicit query or creates and adds one, relying on
     * findImplicitEventQuery throwing when nothing matches.
     */
    public static EventQuery ensureImplicitEventQuery(CompositeQuery container, String actionPrefix, String identifierPrefix, DuraDefaultNames.StreamSuffix suffix, Iterable<EventDefinition> definitions) {
        try {
            return findImplicitEventQuery(container, actionPrefix, identifierPrefix, suffix, definitions);
        } catch (NoSuchElementException e) {
            EventQuery outQuery = DuraQueryFactory.eventQuery(identifierPrefix, actionPrefix, suffix, definitions);
            // ensureElement compares structurally, so an equal query already present is reused
            // rather than duplicated.
            return ensureElement(container.getSubQueries(), outQuery);
        }
    }
    
    public static Attribute getAttribute(Attribute composite, String... labels) {
        return getAttribute(composite, Lists.newArrayList(labels));
    }
    
    /**
     * With no labels the given attribute itself is returned. A label after an atomic attribute, or
     * a label that matches no child, throws NoSuchElementException.
     */
    public static Attribute getAttribute(Attribute composite, Iterable<String> labels) {
        Attribute attribute = composite;
        for (final String label : labels) {
            if (attribute instanceof CompositeAttribute) {
                attribute = Iterables.find(((CompositeAttribute) attribute).getAttributes(), new Predicate<Attribute>() {
                    @Override
                    public boolean apply(Attribute input) {
                        return input.getName().equals(label);
                    }
                });
            } else {
                throw new NoSuchElementException();
            }
        }
        
        return attribute;
    }
}
