/*
 * Creates Dura query and construct terms and reshapes term trees so that their labels become the
 * attribute objects of a target stream. eventQuery builds implicit names from a prefix, a
 * delimiter and a suffix, and binds the query to a stream looked up by DuraTreeUtils.findStream.
 * The payload-prefix methods wrap the given terms under a new payload label and pass the result to
 * adaptTermsToAttributes. That method rebuilds the tree recursively, matching each label by name
 * against the attributes at the same depth.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.Attribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeAttribute;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.CompositeQueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructExpression;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.ConstructTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.EventQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.StreamDefinition;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.impl.DuraFactoryImpl;

import java.util.Collection;

import org.eclipse.emf.ecore.util.EcoreUtil;

public class DuraQueryFactory {
  public static EventQuery eventQuery(
      final String identifierPrefix, 
      final String streamPrefix, 
      final DuraDefaultNames.StreamSuffix suffix, 
      final Iterable<EventDefinition> definitions) {
    // String.valueOf turns a null prefix into the text null instead of failing; prefix x with
    // suffix CREATED gives identifier x_d_created, and stream prefix S gives stream S$created.
    final String identifierName = new StringBuilder(String.valueOf(identifierPrefix))
        .append(DuraDefaultNames.implicitIdentifierNameDelimiter)
        .append(suffix.getSuffix())
        .toString();
    final String streamName = new StringBuilder(String.valueOf(streamPrefix))
        .append(DuraDefaultNames.implicitStreamNameDelimiter)
        .append(suffix.getSuffix())
        .toString();
    return eventQuery(identifierName, streamName, definitions);
  }
  
  public static EventQuery eventQuery(
      final String identifierName, 
      final String streamName, 
      final Iterable<EventDefinition> definitions) {
    // The stream is resolved by name among the given definitions, while the query itself is named
    // with identifierName.
    final EventDefinition stream = DuraTreeUtils.findStream(streamName, definitions);
    final EventQuery query = DuraFactoryImpl.eINSTANCE.createEventQuery();
    query.setName(identifierName);
    query.setStream(stream);
    return query;
  }
  
  /** Creates an empty composite query object with the specified label. */
  public static CompositeQueryTerm term(final Attribute label) {
    final CompositeQueryTerm term = DuraFactoryImpl.eINSTANCE.createCompositeQueryTerm();
    term.setLabel(label);
    return term;
  }
  
  public static ConstructTerm getConstructTerm(
      final StreamDefinition stream, 
      final String label) {
    return getConstructTerm(stream.getAttributes(), label);
  }
  
  public static ConstructTerm getConstructTerm(
      final ConstructTerm term, 
      final String label) {
    // Only a composite label has child attributes to search; any other label raises
    // IllegalArgumentException.
    if (term.getLabel() instanceof CompositeAttribute) {
      return getConstructTerm(((CompositeAttribute) term.getLabel()).getAttributes(), label);
    } else {
      throw new IllegalArgumentException();
    }
  }
  
  public static ConstructTerm getConstructTerm(
      final Iterable<Attribute> attributes, final String label) {
    // Iterables.find returns the first attribute with that name and throws NoSuchElementException
    // when none matches; the found attribute itself, not a copy, becomes the new term's label.
    final Attribute payloadAttribute = Iterables.find(attributes, new Predicate<Attribute>() {
      @Override
      public boolean apply(final Attribute attribute) {
        return attribute.getName().equals(label);
      }
    });
    final ConstructTerm term = DuraFactoryImpl.eINSTANCE.createConstructTerm();
    term.setLabel(payloadAttribute);
    return term;
  }
  
  /** Wraps the given query terms in a payload term and adapts it to the attributes of the
   *  target stream. */
  public static QueryTerm addQueryPayloadPrefix(
      final Collection<QueryTerm> queryTerms, final StreamDefinition target) {
    // The temporary payload term only carries the name payload, which adaptTermsToAttributes uses
    // to find the target's own payload attribute; the returned tree is a newly built one.
    final CompositeAttribute payloadLabel = DuraFactoryImpl.eINSTANCE.createCompositeAttribute();
    payloadLabel.setName(DuraDefaultNames.payloadAttributeName);
    final CompositeQueryTerm payloadTerm = DuraFactoryImpl.eINSTANCE.createCompositeQueryTerm();
    payloadTerm.setLabel(payloadLabel);
    payloadTerm.getSubQueries().addAll(queryTerms);
    return adaptTermsToAttributes(payloadTerm, target.getAttributes());
  }
  
  /**
   * Same as addQueryPayloadPrefix, but for construct expressions.
   */
  public static ConstructTerm addConstructPayloadPrefix(
      final Collection<ConstructExpression> queryTerms, final StreamDefinition target) {
    final CompositeAttribute payloadLabel = DuraFactoryImpl.eINSTANCE.createCompositeAttribute();
    payloadLabel.setName(DuraDefaultNames.payloadAttributeName);
    final ConstructTerm payloadTerm = DuraFactoryImpl.eINSTANCE.createConstructTerm();
    payloadTerm.setLabel(payloadLabel);
    payloadTerm.getSubTerms().addAll(queryTerms);
    return adaptTermsToAttributes(payloadTerm, target.getAttributes());
  }
  
  /** Adapt QueryTerm to the label structure.
   * Labels are taken from the given attributes, matched by name. Non-composite sub-terms are
   * copied unchanged.
   */
  public static QueryTerm adaptTermsToAttributes(
      final CompositeQueryTerm term, final Iterable<Attribute> attributes) {
    final CompositeQueryTerm result = DuraFactoryImpl.eINSTANCE.createCompositeQueryTerm();
    // The result label is the first attribute whose name equals the term's label name, e.g. a term
    // labelled payload picks the target's payload attribute; no match throws
    // NoSuchElementException.
    final Attribute label = Iterables.find(attributes, new Predicate<Attribute>() {
      @Override
      public boolean apply(final Attribute input) {
        return input.getName().equals(term.getLabel().getName());
      }
    });
    // Collections2.transform returns a lazy view, so the recursion and copies run only when addAll
    // below iterates it. Composite children are matched against the children of the found label,
    // which is cast to CompositeAttribute and fails with ClassCastException if it is not
    // composite.
    final Collection<QueryTerm> subQueries = Collections2.transform(
        term.getSubQueries(), new Function<QueryTerm, QueryTerm>() {
      @Override
      public QueryTerm apply(final QueryTerm input) {
        if (input instanceof CompositeQueryTerm) {
          return adaptTermsToAttributes(
              (CompositeQueryTerm) input, ((CompositeAttribute) label).getAttributes());
        } else {
          return EcoreUtil.copy(input);
        }
      }
    });
    result.setLabel(label);
    result.getSubQueries().addAll(subQueries);
    return result;
  }
  
  /** Adapt ConstructTerm to the label structure.
  * Labels are taken from the given attributes, matched by name. Non-composite sub-terms are
  * copied unchanged.
  */
  public static ConstructTerm adaptTermsToAttributes(
      final ConstructTerm term, final Iterable<Attribute> attributes) {
    final ConstructTerm result = DuraFactoryImpl.eINSTANCE.createConstructTerm();
    // Mirrors the query-term version: the label is matched by name, nested ConstructTerms recurse
    // into the matched label's attributes, and other construct expressions are deep-copied.
    final Attribute label = Iterables.find(attributes, new Predicate<Attribute>() {
      @Override
      public boolean apply(final Attribute input) {
        return input.getName().equals(term.getLabel().getName());
      }
    });
    final Collection<ConstructExpression> subTerms = Collections2.transform(
        term.getSubTerms(), new Function<ConstructExpression, ConstructExpression>() {
      @Override
      public ConstructExpression apply(final ConstructExpression input) {
        if (input instanceof ConstructTerm) {
          return adaptTermsToAttributes(
              (ConstructTerm) input, ((CompositeAttribute) label).getAttributes());
        } else {
          return EcoreUtil.copy(input);
        }
      }
    });
    result.setLabel(label);
    result.getSubTerms().addAll(subTerms);
    return result;
  }
}
