/*
 * Loads built-in implicit schema terms, then indexes each schema whose definition is an action,
 * event or state, keyed by the text of its term's root. The constructor parses three sorted string
 * arrays into the shared implicit term lists. apply rebuilds the six schema maps from scratch.
 * Each original term node goes into an explicit map, and a copy goes into the matching other map.
 * Event and state copies are first joined with the implicit terms; action copies are used to add
 * implicit action-entailed event schemata.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;

import java.util.Arrays;
import java.util.HashMap;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;

public class SchemaAnalysis extends Transformation {


  public SchemaAnalysis() {
    // The implicit terms are static; each desugaring starts them afresh.
    implicitEventSchemaTerms.clear();
    implicitStateSchemaTerms.clear();
    implicitActionEntailedEventSchemaTerms.clear();
    // Initialize implicitEventSchemaTerms, implicitStateSchemaTerms and
    // implicitActionEntailedEventSchemaTerms based on String representations
    Arrays.sort(implicitEventSchemaTermStrings);
    for (String termStr : implicitEventSchemaTermStrings) {
      ANTLRStringStream stream = new ANTLRStringStream(termStr);
      DuraLexer lexer = new DuraLexer(stream);
      CommonTokenStream tokens = new CommonTokenStream(lexer);
      DuraParser parser = new DuraParser(tokens);
      try {
        CommonTree term = (CommonTree) parser.schemaDefinition().getTree();
        normalizeTerm(term);
        implicitEventSchemaTerms.add(term);
      } catch (RecognitionException e) {
        e.printStackTrace();
      }
    }
    // Same sort, parse, normalize and add sequence, here for the implicit state schema terms.
    Arrays.sort(implicitStateSchemaTermString);
    for (String termStr : implicitStateSchemaTermString) {
      ANTLRStringStream stream = new ANTLRStringStream(termStr);
      DuraLexer lexer = new DuraLexer(stream);
      CommonTokenStream tokens = new CommonTokenStream(lexer);
      DuraParser parser = new DuraParser(tokens);
      try {
        CommonTree term = (CommonTree) parser.schemaDefinition().getTree();
        normalizeTerm(term);
        implicitStateSchemaTerms.add(term);
      } catch (RecognitionException e) {
        e.printStackTrace();
      }
    }
    Arrays.sort(implicitActionEntailedEventSchemaTermStrings);
    for (String termStr : implicitActionEntailedEventSchemaTermStrings) {
      ANTLRStringStream stream = new ANTLRStringStream(termStr);
      DuraLexer lexer = new DuraLexer(stream);
      CommonTokenStream tokens = new CommonTokenStream(lexer);
      DuraParser parser = new DuraParser(tokens);
      try {
        CommonTree term = (CommonTree) parser.schemaDefinition().getTree();
        normalizeTerm(term);
        implicitActionEntailedEventSchemaTerms.add(term);
      } catch (RecognitionException e) {
        e.printStackTrace();
      }
    }
  }


  @Override
  public void apply(CommonTree tree) {
    // New maps are made on every call, so schemata registered by an earlier call are dropped.
    explicitEventSchemataMap = new HashMap<>();
    eventSchemataMap = new HashMap<>();
    explicitStateSchemataMap = new HashMap<>();
    stateSchemataMap = new HashMap<>();
    explicitActionSchemataMap = new HashMap<>();
    actionSchemataMap = new HashMap<>();
    for (CommonTree schema : collectSchemata(tree)) {
      CommonTree schemaTerm = (CommonTree) schema.getChild(0);
      // The copy is the one that gets augmented and stored; the original node stays in the tree
      // and is kept only in the explicit map.
      CommonTree schemaTermCopy = copyTree(schemaTerm);
      String schemaTermCopyText = schemaTermCopy.getText();
      // Token type of the definition the schema belongs to
      switch (schema.getParent().getType()) {
        case 4: // action
          // Duplicates are checked only within one kind, so an action, an event and a state may
          // share a name. A second definition of the same kind with that name throws a
          // RuntimeException; for example, two events whose schema term is named a fail on the
          // second.
          if (actionSchemataMap.get(schemaTermCopyText) != null) {
            throw new RuntimeException("Action schema with name \"" + schemaTermCopyText
                + "\" has already been defined.");
          } else {
            explicitActionSchemataMap.put(schemaTermCopyText, schemaTerm);
            actionSchemataMap.put(schemaTermCopyText, schemaTermCopy);
            // Action copies are stored without joining and are passed on to add the implicit
            // action-entailed event schemata.
            addImplicitActionEntailedEventSchemata(schemaTermCopyText, schemaTermCopy);
          }
          break;
        case 29: // event
          if (eventSchemataMap.get(schemaTermCopyText) != null) {
            throw new RuntimeException("Event schema with name \"" + schemaTermCopyText
                + "\" has already been defined.");
          } else {
            explicitEventSchemataMap.put(schemaTermCopyText, schemaTerm);
            // The event copy is joined with the implicit event schema terms before it is stored,
            // so eventSchemataMap holds the joined form.
            joinTermCopiesWithTermChildren(implicitEventSchemaTerms, schemaTermCopy);
            eventSchemataMap.put(schemaTermCopyText, schemaTermCopy);
          }
          break;
        case 62: // state
          if (stateSchemataMap.get(schemaTermCopyText) != null) {
            throw new RuntimeException("State schema with name \"" + schemaTermCopyText
                + "\" has already been defined.");
          } else {
            explicitStateSchemataMap.put(schemaTermCopyText, schemaTerm);
            joinTermCopiesWithTermChildren(implicitStateSchemaTerms, schemaTermCopy);
            stateSchemataMap.put(schemaTermCopyText, schemaTermCopy);
          }
          break;
        // Schemata under any other kind of definition are not indexed.
        default:
          break;
      }
    }
  }

}
