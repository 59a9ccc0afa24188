/*
 * Builds the rule tree for a stateful object by loading a rule template from the classpath and
 * substituting the object's name, a minimum duration and a generated conflict-resolution condition
 * into its text. It then parses the result with the Dura lexer and parser. The helper turns each
 * select node into nested or/and terms, and the parsed tree is wrapped together with the
 * originating definition.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.stateful_object_mappings;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraC;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraImplicitTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraTransformationException;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

public class StatefulObjectMappings {
    public static final String minDurationUnit = "ms";
    public static final String minDurationDigits = "3000";
    /**
     * Evaluates to "3000 ms", the text that replaces the template's duration placeholder.
     */
    public static final String minDurationString = String.format("%s %s", minDurationDigits, minDurationUnit);

    public static DuraImplicitTree getGenericStatefulObjectRules(DuraTree soDefinition, DuraTree conflictResolution) {
        try {
            // Child 1 of the definition is expected to be the schema node, whose first child holds
            // the object's name.
            DuraTree schema = soDefinition.getChild(1);
            assert (schema.getType() == 71);
            String soName = schema.getChild(0).getText();
            final String path = "de/pritatia/ifi/pms/cep/dura/compiler/durac/stateful_object_mappings/GenericStatefulObjectRules.dura";
            InputStream is = StatefulObjectMappings.class.getClassLoader().getResourceAsStream(path);
            if (is == null)
                throw new IOException("Could not find resource \"" + path + "\".");
            // With "\\Z" as delimiter, next() returns the whole remaining stream as one token.
            String specificRules = new Scanner(is).useDelimiter("\\Z").next();
            // Unlike the two steps below, replaceAll treats its arguments as a regular expression
            // and a replacement pattern.
            specificRules = specificRules.replaceAll("operation-mode", soName);
            specificRules = specificRules.replace("const min-dur", minDurationString);
            specificRules = specificRules.replace("false //conflict resolution", translateConflictResolution(conflictResolution));
            ANTLRStringStream stream = new ANTLRStringStream(specificRules);
            DuraC parser = new DuraC(new CommonTokenStream(new DuraLexer(stream)));
            return new DuraImplicitTree(parser.eventSpecifications().getTree(),soDefinition);
        } catch (IOException e) {
            // A missing template is treated as unrecoverable and rethrown as an Error.
            throw new Error(e);
        } catch (RecognitionException e) {
            throw new DuraTransformationException(e, soDefinition);
        }
    }

    private static String translateConflictResolution(DuraTree conflictResolution) {
        StringBuilder sb = new StringBuilder();
        // A null tree counts as zero selects, so only "false" is produced.
        int childCount = conflictResolution == null ? 0 : conflictResolution.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            DuraTree select = conflictResolution.getChild(i);
            assert (select.getType() == 72);
            String path = select.getChild(0).getText();
            if (path.startsWith("set."))
                path = TSA_SyntaxPatterns.attributeName("payload", path);
            String firstPath = TSA_SyntaxPatterns.attributeName("first-u-s", path);
            String otherPath = TSA_SyntaxPatterns.attributeName("other-u-s", path);
            // For a min select on path p this yields "or{ F > O, and{ F = O, " followed by the
            // rest of the chain, where F and O are p qualified with first-u-s and other-u-s.
            sb.append("or{ ").append(firstPath);
            // Any select text other than min or max appends no operator.
            if (select.getText().equals("min"))
                sb.append(" > ");
            else if (select.getText().equals("max"))
                sb.append(" < ");
            sb.append(otherPath).append(", ");
            sb.append("and{ ").append(firstPath).append(" = ").append(otherPath).append(", ");
        }
        // Terminates the innermost and, so with no selects the whole condition is just "false".
        sb.append("false");
        // Each select opened one or and one and, hence two closing braces per select.
        for (int i = 0; i < childCount * 2; ++i)
            sb.append(" }");
        return sb.toString();
    }
}
