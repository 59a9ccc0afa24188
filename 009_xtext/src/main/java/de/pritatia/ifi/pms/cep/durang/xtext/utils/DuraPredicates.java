/*
 * Supplies Guava predicates for filtering Dura model elements: one selects query terms by where
 * they sit in the tree, the other excludes objects found in a given set.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.utils;

import com.google.common.base.Predicate;

import de.pritatia.ifi.pms.cep.durang.xtext.dura.AtomicQuery;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QuerySupplement;
import de.pritatia.ifi.pms.cep.durang.xtext.dura.QueryTerm;

import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

public class DuraPredicates {
  public static final Predicate<QueryTerm> isQueryTermLeaf = 
      new Predicate<QueryTerm>() {
        @Override
        public boolean apply(final QueryTerm term) {
          // True only when no QuerySupplement encloses the term and its direct container is
          // another QueryTerm or an AtomicQuery; a term inside a supplement is rejected whatever
          // its parent.
          if (
              EcoreUtil2.getContainerOfType(term, QuerySupplement.class) == null && 
              (
                  term.eContainer() instanceof QueryTerm ||  
                  term.eContainer() instanceof AtomicQuery
              )
          ) {
            return true;
          } else {
            return false;
          }
        }
      };

  public static class ExplicitObjectPredicate implements Predicate<EObject> {
    Set<EObject> implicitiElements;
    public ExplicitObjectPredicate(Set<EObject> implicitiElements) {
      this.implicitiElements = implicitiElements;
    }
    
    @Override
    public boolean apply(final EObject input) {
      // Uses the caller's set itself, so later changes to that set alter the result.
      return !implicitiElements.contains(input);
    }
  }
}
