/*
 * Rewrites each reactive rule so that its body query moves into a newly generated event definition
 * placed right after the rule, and the rule then queries that event instead. For each rule, apply
 * fills two maps, one of expressions and one of type nodes, keyed by variable name, from the first
 * child of the rule head. createQueryTerm turns those variable names into one term.
 * createEventFromReactiveRule builds a schema term and a head term from copies of that term,
 * registers the schema in the shared schema maps and inserts the event. apply then gives the rule
 * body a conjunction that queries the new event through the original term.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring;

import java.util.HashMap;
import java.util.List;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.tree.CommonTree;

public class ReactiveRuleSimplification extends Transformation {


  @Override
  public void apply(CommonTree tree) {
    for (CommonTree reactiveRule : collectReactiveRuleNodes(tree)) {
      CommonTree body = (CommonTree) reactiveRule.getChild(0);
      CommonTree head = (CommonTree) reactiveRule.getChild(1);
      CommonTree concurrent = (CommonTree) head.getChild(0);
      HashMap<String, CommonTree> varNameToExpressionMap = new HashMap<>();
      HashMap<String, List<CommonTree>> varNameToTypeNodesMap = new HashMap<>();
      // The name counter is saved, reset for the replacement and restored afterwards, so numbering
      // done inside the replacement does not carry over into the names created later in this loop.
      int nextId = getNextNameId();
      resetNextNameId();
      replaceExpressionsInConcurrent(concurrent, varNameToExpressionMap, varNameToTypeNodesMap);
      setNextNameId(nextId);
      CommonTree queryTerm = createQueryTerm(varNameToExpressionMap);
      // Takes the body's first child, the original query composition, out of the rule and into the
      // new event, so the body is rebuilt below around an event query.
      createEventFromReactiveRule(queryTerm, reactiveRule, varNameToExpressionMap,
          varNameToTypeNodesMap);
      // Add conjunction node to reactive rule body
      CommonTree conjunction = new CommonTree(new CommonToken(19, "CONJUNCTION"));
      body.addChild(conjunction);
      // Add required event query to body of reactive rule
      CommonTree eventQuery =
          new CommonTree(new CommonToken(30, "EVENT_QUERY"));
      conjunction.addChild(eventQuery);
      CommonTree identifier = new CommonTree(new CommonToken(41, "event"));
      eventQuery.addChild(identifier);
      identifier.addChild(new CommonTree(new CommonToken(40, createName())));
      CommonTree query = new CommonTree(new CommonToken(58, "QUERY"));
      eventQuery.addChild(query);
      // The original query term is attached here, while the event's schema and head were built
      // from copies of it, so the rule and the event do not share these term nodes.
      query.addChild(queryTerm); // Add the required query term to the event query
      CommonTree querySupp = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
      eventQuery.addChild(querySupp);
      // Add empty supplement node to reactive rule body
      CommonTree supp = new CommonTree(new CommonToken(66, "SUPPLEMENT"));
      conjunction.addChild(supp);
    }
  }


  /**
   * Builds a term named by createName with one child per variable name, each child named
   * termName_i and holding a VARIABLE node with that name. Children follow HashMap key order, not
   * insertion order. Example: keys X and Y with generated name N give N(N_0(VARIABLE(X)),
   * N_1(VARIABLE(Y))), with the keys in whatever order they iterate; an empty map gives N with no
   * children.
   */
  private CommonTree createQueryTerm(HashMap<String, CommonTree> varNameToExpressionMap) {
    String termName = createName();
    CommonTree term = new CommonTree(new CommonToken(67, termName));
    int localNameId = 0;
    for (String varName : varNameToExpressionMap.keySet()) {
      CommonTree subTerm = new CommonTree(new CommonToken(67, termName + "_"
          + localNameId));
      localNameId++;
      term.addChild(subTerm);
      CommonTree varNode = new CommonTree(new CommonToken(74, "VARIABLE"));
      subTerm.addChild(varNode);
      varNode.addChild(new CommonTree(new CommonToken(40, varName)));
    }
    return term;
  }


  /**
   * Creates the event definition for one reactive rule and registers its schema, naming the event
   * after the query term's text. Each variable in the query term needs an entry in both maps.
   */
  private void createEventFromReactiveRule(CommonTree queryTerm, CommonTree reactiveRule,
      HashMap<String, CommonTree> varNameToExpressionMap,
      HashMap<String, List<CommonTree>> varNameToTypeNodesMap) {
    String eventName = queryTerm.getText();

    // Build schema term copy
    CommonTree schemaTerm = copyTree(queryTerm);
    for (int i = 0; i < schemaTerm.getChildCount(); i++) {
      CommonTree subTerm = (CommonTree) schemaTerm.getChild(i);
      CommonTree var = (CommonTree) subTerm.getChild(0);
      String varName = var.getChild(0).getText();
      subTerm.deleteChild(0);
      // Each VARIABLE child is replaced by copies of that variable's type nodes, so the schema
      // lists types where the query term lists variables. A variable with no type-node list makes
      // this loop throw a NullPointerException.
      for (CommonTree t : varNameToTypeNodesMap.get(varName)) {
        subTerm.addChild(copyTree(t));
      }
    }

    // Store schema term copy in schema maps
    CommonTree schemaTermCopy = copyTree(schemaTerm);
    joinTermCopiesWithTermChildren(implicitEventSchemaTerms, schemaTermCopy);
    eventSchemataMap.put(eventName, schemaTermCopy);
    explicitEventSchemataMap.put(eventName, schemaTerm);

    // Build head term
    CommonTree headTerm = copyTree(queryTerm);
    for (int i = 0; i < headTerm.getChildCount(); i++) {
      CommonTree subTerm = (CommonTree) headTerm.getChild(i);
      CommonTree var = (CommonTree) subTerm.getChild(0);
      String varName = var.getChild(0).getText();
      subTerm.deleteChild(0);
      // The expression node from the map is attached directly rather than copied.
      subTerm.addChild(varNameToExpressionMap.get(varName));
    }

    // Build event and add to definitions
    CommonTree defs = (CommonTree) reactiveRule.getParent();
    int addIndex = reactiveRule.getChildIndex() + 1;
    CommonTree eventDef = new CommonTree(new CommonToken(29, "EVENT"));
    // Inserting through the child list bypasses addChild, so parent links and child indexes are
    // refreshed next. Without that refresh, the definitions after the new event would keep stale
    // indexes.
    defs.getChildren().add(addIndex, eventDef);
    defs.freshenParentAndChildIndexes();
    // Add empty modifier list
    eventDef.addChild(new CommonTree(new CommonToken(48, "MODIFIERS")));
    // Add schema
    CommonTree schema = new CommonTree(new CommonToken(61, "SCHEMA"));
    eventDef.addChild(schema);
    schema.addChild(schemaTerm);
    schema.addChild(new CommonTree(new CommonToken(66, "SUPPLEMENT")));

    // Add annotation to reactive rule if annotation emitting is activated
    CommonTree ruleBody = (CommonTree) reactiveRule.getChild(0);
    // Read before the body's first child is deleted below; it is re-attached later under the
    // event's BODY.
    CommonTree ruleBodyComposition = (CommonTree) ruleBody.getChild(0);
    if (EMIT_ANNOTATIONS) {
      CommonTree annotation =
          new CommonTree(new CommonToken(8, "ANNOTATION"));
      reactiveRule.addChild(annotation);
      annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation "
          + this.getClass().getSimpleName() + ".\"")));
      annotation.addChild(new CommonTree(new CommonToken(64, "\"Extraction of query "
          + ruleBodyComposition.toStringTree() + ".\"")));
    }

    // Build event specification
    // Save String representation of reactive rule for annotations
    String tempTreeString = null;
    if (EMIT_ANNOTATIONS) {
      // Captured before the composition is removed, so the event annotation shows the rule as it
      // was, including the annotation just added to it.
      tempTreeString = reactiveRule.toStringTree();
    }
    ruleBody.deleteChild(0); // Remove body composition from reactive rule body for further use
    CommonTree eventSpecification = new CommonTree(new CommonToken(25, "DETECT"));
    eventDef.addChild(eventSpecification);
    CommonTree head = new CommonTree(new CommonToken(39, "HEAD"));
    head.addChild(headTerm);
    eventSpecification.addChild(head);
    CommonTree body = new CommonTree(new CommonToken(12, "BODY"));
    body.addChild(ruleBodyComposition); // body composition taken from the original reactive rule
    eventSpecification.addChild(body);

    // Add annotations for event definition if annotation emitting is activated
    if (EMIT_ANNOTATIONS) {
      CommonTree annotation =
          new CommonTree(new CommonToken(8, "ANNOTATION"));
      eventDef.addChild(annotation);
      annotation.addChild(new CommonTree(new CommonToken(64, "\"Result of transformation "
          + this.getClass().getSimpleName() + ".\"")));
      annotation.addChild(new CommonTree(new CommonToken(64,
          "\"Extracted query from reactive rule " + tempTreeString + ".\"")));
    }
  }

}
