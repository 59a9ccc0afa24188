/*
 * Sets the source layout for the Dura language in Xtext's declarative formatter. The single method
 * registers line-wrap, indentation and spacing rules, each tied to a grammar rule or to a specific
 * keyword or assignment taken from the generated grammar access. The rules are grouped by
 * construct: comments and imports, event and action definitions, rules, queries, actions,
 * supplements and conditions. After these come token-level spacing rules for braces, dots,
 * separators and parentheses. The indexed getter names follow grammar element positions, so any
 * change to the grammar can rename them and break this file.
 */
package de.pritatia.ifi.pms.cep.durang.xtext.formatting;

import de.pritatia.ifi.pms.cep.durang.xtext.services.DuraGrammarAccess;

import org.eclipse.xtext.Keyword;
import org.eclipse.xtext.formatting.impl.AbstractDeclarativeFormatter;
import org.eclipse.xtext.formatting.impl.FormattingConfig;

public class DuraFormatter extends AbstractDeclarativeFormatter {

    @Override
    protected void configureFormatting(FormattingConfig c) {
        // The cast is needed to reach the language-specific rule and keyword getters, which the
        // generic grammar access does not expose.
        DuraGrammarAccess f = (DuraGrammarAccess) getGrammarAccess();

        // Lines longer than 127 characters are wrapped automatically.
        c.setAutoLinewrap(127);
        
        // The arguments are the minimum, default and maximum number of line breaks. With 0, 1, 2,
        // a comment may stay on the same line as code, normally starts a new line, and keeps at
        // most one blank line above it.
        c.setLinewrap(0, 1, 2).before(f.getSL_COMMENTRule());
        c.setLinewrap(0, 1, 2).before(f.getML_COMMENTRule());
        // A maximum of 1 after a multi-line comment removes any blank lines that follow it.
        c.setLinewrap(0, 1, 1).after(f.getML_COMMENTRule());

        c.setLinewrap().after(f.getModuleRule());
        c.setLinewrap().after(f.getImportRule());
        
        // Every event definition is placed on its own lines, and the extra rule of two line breaks
        // after it puts a blank line between consecutive definitions.
        c.setLinewrap().around(f.getEventDefinitionRule());
        c.setLinewrap(2).after(f.getEventDefinitionRule());
        c.setLinewrap().after(f.getEventDefinitionAccess().getModifierAssignment_1());
        // Two adjacent indentation ranges, EVENT to WITH and WITH to END, indent the body one
        // level while END returns to the outer level.
        c.setIndentation(f.getEventDefinitionAccess().getEVENTKeyword_2(), f.getEventDefinitionAccess().getWITHKeyword_8_0());
        c.setIndentation(f.getEventDefinitionAccess().getWITHKeyword_8_0(), f.getEventDefinitionAccess().getENDKeyword_9());
        c.setIndentation(f.getEventDefinitionAccess().getLeftCurlyBracketKeyword_4(), f.getEventDefinitionAccess().getRightCurlyBracketKeyword_6());
        c.setLinewrap().before(f.getEventDefinitionAccess().getNameAssignment_3());
        c.setLinewrap().before(f.getEventDefinitionAccess().getWITHKeyword_8_0());
        c.setLinewrap().before(f.getEventDefinitionAccess().getENDKeyword_9());
        // The opening brace sits directly against the preceding token, while exactly one space
        // comes before the closing brace.
        c.setNoSpace().before(f.getEventDefinitionAccess().getLeftCurlyBracketKeyword_4());
        c.setSpace(" ").before(f.getEventDefinitionAccess().getRightCurlyBracketKeyword_6());
        
        // Action definitions get the same layout as events, but their WITH and END indices are
        // shifted by one because the action grammar has one more element before WITH.
        c.setLinewrap().around(f.getActionDefinitionRule());
        c.setLinewrap(2).after(f.getActionDefinitionRule());
        c.setLinewrap().after(f.getActionDefinitionAccess().getModifierAssignment_1());
        c.setIndentation(f.getActionDefinitionAccess().getACTIONKeyword_2(), f.getActionDefinitionAccess().getWITHKeyword_9_0());
        c.setIndentation(f.getActionDefinitionAccess().getWITHKeyword_9_0(), f.getActionDefinitionAccess().getENDKeyword_10());
        c.setIndentation(f.getActionDefinitionAccess().getLeftCurlyBracketKeyword_4(), f.getActionDefinitionAccess().getRightCurlyBracketKeyword_6());
        c.setLinewrap().before(f.getActionDefinitionAccess().getNameAssignment_3());
        c.setLinewrap().before(f.getActionDefinitionAccess().getWITHKeyword_9_0());
        c.setLinewrap().before(f.getActionDefinitionAccess().getENDKeyword_10());
        c.setNoSpace().before(f.getActionDefinitionAccess().getLeftCurlyBracketKeyword_4());
        c.setSpace(" ").before(f.getActionDefinitionAccess().getRightCurlyBracketKeyword_6());
        
        c.setLinewrap().around(f.getStreamConstraintsRule());
        // Constraints inside the braces are indented one level.
        c.setIndentation(f.getStreamConstraintsAccess().getLeftCurlyBracketKeyword_2(), f.getStreamConstraintsAccess().getRightCurlyBracketKeyword_4());
        
        c.setLinewrap().around(f.getDeclarativeRuleRule());
        // As with events, DETECT to ON and ON to END form two indentation ranges.
        c.setIndentation(f.getDeclarativeRuleAccess().getDETECTKeyword_1(), f.getDeclarativeRuleAccess().getONKeyword_6());
        c.setIndentation(f.getDeclarativeRuleAccess().getONKeyword_6(), f.getDeclarativeRuleAccess().getENDKeyword_8());
        c.setLinewrap().before(f.getDeclarativeRuleAccess().getTypeAssignment_2());
        c.setLinewrap().before(f.getDeclarativeRuleAccess().getONKeyword_6());
        c.setNoSpace().before(f.getDeclarativeRuleAccess().getLeftCurlyBracketKeyword_3());
        c.setSpace(" ").before(f.getDeclarativeRuleAccess().getRightCurlyBracketKeyword_5());
        
        c.setLinewrap().around(f.getActionSpecificationRule());
        // FOR to DO and DO to END each indent their contents, and DO starts a new line.
        c.setIndentation(f.getActionSpecificationAccess().getFORKeyword_1(), f.getActionSpecificationAccess().getDOKeyword_3());
        c.setIndentation(f.getActionSpecificationAccess().getDOKeyword_3(), f.getActionSpecificationAccess().getENDKeyword_5());
        c.setLinewrap().before(f.getActionSpecificationAccess().getDOKeyword_3());
        // These rules apply to the action query inside the specification: its stream starts a new
        // line, and its braces use the same tight and spaced pattern as the definitions.
        c.setLinewrap().before(f.getActionQueryAccess().getStreamAssignment_3());
        c.setNoSpace().before(f.getActionQueryAccess().getLeftCurlyBracketKeyword_4());
        c.setSpace(" ").before(f.getActionQueryAccess().getRightCurlyBracketKeyword_6());
        
        c.setLinewrap().around(f.getCompositeQueryRule());
        // The composite query grammar has three alternatives, each with its own brace pair, so
        // each pair needs its own indentation range.
        c.setIndentation(f.getCompositeQueryAccess().getLeftCurlyBracketKeyword_0_2(), f.getCompositeQueryAccess().getRightCurlyBracketKeyword_0_4());
        c.setIndentation(f.getCompositeQueryAccess().getLeftCurlyBracketKeyword_1_2(), f.getCompositeQueryAccess().getRightCurlyBracketKeyword_1_4());
        c.setIndentation(f.getCompositeQueryAccess().getLeftCurlyBracketKeyword_3_2(), f.getCompositeQueryAccess().getRightCurlyBracketKeyword_3_4());
        
        c.setLinewrap().around(f.getAtomicQueryRule());
        c.setIndentation(f.getEventQueryAccess().getLeftCurlyBracketKeyword_4(), f.getEventQueryAccess().getRightCurlyBracketKeyword_6());
        c.setNoSpace().before(f.getEventQueryAccess().getLeftCurlyBracketKeyword_4());
        c.setSpace(" ").before(f.getEventQueryAccess().getRightCurlyBracketKeyword_6());
        // Removing the space before the colon keeps each query's label joined to its colon.
        c.setNoSpace().before(f.getEventQueryAccess().getColonKeyword_2());
        
        c.setLinewrap().around(f.getCompositeActionRule());
        c.setIndentation(f.getCompositeActionAccess().getLeftCurlyBracketKeyword_2(), f.getCompositeActionAccess().getRightCurlyBracketKeyword_4());
        
        c.setLinewrap().around(f.getAtomicActionRule());
        c.setIndentation(f.getAtomicActionAccess().getLeftCurlyBracketKeyword_4(), f.getAtomicActionAccess().getRightCurlyBracketKeyword_6());
        c.setNoSpace().before(f.getAtomicActionAccess().getLeftCurlyBracketKeyword_4());
        c.setSpace(" ").before(f.getAtomicActionAccess().getRightCurlyBracketKeyword_6());
        c.setNoSpace().before(f.getAtomicActionAccess().getColonKeyword_2());
                
        c.setLinewrap().around(f.getQuerySupplementRule());
        // Each of the four optional groups of an action supplement is put on its own line.
        c.setLinewrap().around(f.getActionSupplementAccess().getGroup_1());
        c.setLinewrap().around(f.getActionSupplementAccess().getGroup_2());
        c.setLinewrap().around(f.getActionSupplementAccess().getGroup_3());
        c.setLinewrap().around(f.getActionSupplementAccess().getGroup_4());

        c.setLinewrap().around(f.getCompositeConditionFormulaRule());
        c.setIndentation(f.getCompositeConditionFormulaAccess().getLeftCurlyBracketKeyword_1(), f.getCompositeConditionFormulaAccess().getRightCurlyBracketKeyword_4());
        
        c.setIndentation(f.getSimplifiedConjunctiveFormulaAccess().getLeftCurlyBracketKeyword_1(), f.getSimplifiedConjunctiveFormulaAccess().getRightCurlyBracketKeyword_4());

        // In the first attribute alternative both braces are tight on both sides; in the second
        // only the opening brace is tight, and one space precedes the closing brace.
        c.setNoSpace().around(f.getAttributeAccess().getLeftCurlyBracketKeyword_0_2());
        c.setNoSpace().around(f.getAttributeAccess().getRightCurlyBracketKeyword_0_4());
        c.setNoSpace().before(f.getAttributeAccess().getLeftCurlyBracketKeyword_1_2());
        c.setSpace(" ").before(f.getAttributeAccess().getRightCurlyBracketKeyword_1_4());
        
        c.setNoSpace().around(f.getConstructTermAccess().getLeftCurlyBracketKeyword_1());
        c.setNoSpace().around(f.getConstructTermAccess().getRightCurlyBracketKeyword_3());
        
        c.setNoSpace().around(f.getCompositeQueryTermAccess().getLeftCurlyBracketKeyword_0_1());
        c.setNoSpace().around(f.getCompositeQueryTermAccess().getRightCurlyBracketKeyword_0_3());
        
        // The dot in a proper sub path gets no spaces, so path steps print joined, as in a.b.
        c.setNoSpace().around(f.getProperSubPathAccess().getFullStopKeyword_0());
        
        // Constant definitions are surrounded by blank lines on both sides.
        c.setLinewrap(2).around(f.getConstDefinitionRule());
                
        c.setNoSpace().before(f.getSepRule());
        
        // `findKeywords` matches every "(" and ")" keyword anywhere in the grammar, so any rule
        // that uses parentheses, including ones added later, gets tight spacing.
        for (Keyword kw : f.findKeywords("(", ")")) {
            c.setNoSpace().around(kw);
        }
    }
}
