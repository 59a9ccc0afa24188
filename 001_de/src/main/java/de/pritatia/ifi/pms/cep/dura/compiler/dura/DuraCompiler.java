package de.pritatia.ifi.pms.cep.dura.compiler.dura;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraCAstValidation;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraCParser;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraImplicitTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring.Desugarer;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.DuraCCompiler;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAstValidationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraParseException;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;

public class DuraCompiler
{
	/**
	 * Lexes and parses a whole file with the generated grammar and returns the AST for its program
	 * rule.
	 */
	public static CommonTree parse(ANTLRFileStream stream)
			throws RecognitionException
	{
		// do the actual parse
	    DuraLexer lexer = new DuraLexer(stream);
	    CommonTokenStream tokens = new CommonTokenStream(lexer);
	    DuraParser parser = new DuraParser(tokens);
	    return (CommonTree) parser.program().getTree();
	}
	
    public static void compile(String filename) throws IOException, RecognitionException
	{
	    ANTLRFileStream stream = new ANTLRFileStream(filename);
	    CommonTree tree = parse(stream);
	    compile(tree);
	}
	
	public static void compile(CommonTree tree) throws IOException, RecognitionException
	{
	    // Desugaring rewrites the tree in place before it is validated.
	    Desugarer.desugar(tree);
	    System.out.println();

	    CommonTreeNodeStream nodes = new CommonTreeNodeStream(toCore(tree));
	    DuraCAstValidation walker = new DuraCAstValidation(nodes);
	    
	    try
	    {
	    	// Validation errors are printed but not rethrown, so compile returns normally after
	    	// them.
	    	walker.program();
	    }
	    catch (RecognitionException e)
	    { 
			e.printStackTrace();
	    }
	}	
	
	/**
	 * Parses and desugars every file, checks the desugared trees and compiles them with the DuraC
	 * compiler into the program named module (namespace and name).
	 */
	public static TSA_Program compile(String module, Collection<String> files) throws IOException
	{
		List<DuraTree> programs = new ArrayList<DuraTree>();
		for (String filename : files)
		{
			CommonTree tree;
			try
			{
				tree = parse(new ANTLRFileStream(filename));
			}
			catch (RecognitionException e)
			{
				throw new DuraParseException(e, filename);
			}
			Desugarer.desugar(tree);
			DuraTree program = new DuraTree(toCore(tree), filename);
			try
			{
				new DuraCAstValidation(new CommonTreeNodeStream(program)).program();
			}
			catch (RecognitionException e)
			{
				throw new DuraAstValidationException(e, filename);
			}
			markGeneratedRules(program, program);
			programs.add(program);
		}
		return DuraCCompiler.compileTrees(module, programs);
	}

	/**
	 * Rules that the desugaring made have no source line. They become implicit trees, which report
	 * their positions against the enclosing written node and may derive implicit streams, such as
	 * the succeeded events of actions.
	 */
	private static void markGeneratedRules(DuraTree tree, DuraTree origin)
	{
		for (int i = 0; i < tree.getChildCount(); i++)
		{
			DuraTree child = tree.getChild(i);
			if (child.getType() == DuraCParser.DETECT && child.getToken().getLine() == 0)
			{
				DuraImplicitTree rule = new DuraImplicitTree(child, origin);
				tree.setChild(i, rule);
				// an implicit tree is a root of its own
				rule.setParent(null);
			}
			else
				markGeneratedRules(child, child.getToken().getLine() > 0 ? child : origin);
		}
	}

	/**
	 * The desugared tree in the token numbering of DuraC: each node keeps its token name, a name
	 * DuraC lacks becomes the invalid type 0. Where the core forms of Dura and DuraC differ, the
	 * DuraC form is built: paths become dotted names, constant and type definitions get their
	 * modifiers, type terms their supplements, and the aggregate unifications of a grouping are
	 * gathered under a LET.
	 */
	static CommonTree toCore(CommonTree tree)
	{
		CommonTree result = new CommonTree(tree);
		result.token = new CommonToken(tree.getToken() == null ? new CommonToken(0) : tree.getToken());
		String name = tree.getType() > 0 && tree.getType() < DuraParser.tokenNames.length ? DuraParser.tokenNames[tree.getType()] : null;
		result.token.setType(Math.max(0, Arrays.asList(DuraCParser.tokenNames).indexOf(name)));
		if ("PATH".equals(name))
		{
			StringBuilder path = new StringBuilder();
			for (int i = 0; i < tree.getChildCount(); i++)
				path.append(i == 0 ? "" : ".").append(tree.getChild(i).getText());
			result.token.setText(path.toString());
			return result;
		}
		CommonTree parent = result;
		if ("CONST_DEFINITION".equals(name) || "TYPE_DEFINITION".equals(name))
			result.addChild(new CommonTree(new CommonToken(DuraCParser.MODIFIERS, "MODIFIERS")));
		if ("TYPE_DEFINITION".equals(name))
			result.addChild(parent = new CommonTree(new CommonToken(DuraCParser.TYPE, "TYPE")));
		for (int i = 0; i < tree.getChildCount(); i++)
		{
			CommonTree child = (CommonTree) tree.getChild(i);
			if ("AGGREGATION".equals(name) && i == 1)
				parent.addChild(parent = new CommonTree(new CommonToken(DuraCParser.LET, "LET")));
			parent.addChild(toCore(child));
		}
		if ("AGGREGATION".equals(name) && tree.getChildCount() == 1)
			result.addChild(new CommonTree(new CommonToken(DuraCParser.LET, "LET")));
		if ("TERM".equals(name) && tree.getChildCount() > 0 && tree.getChild(0).getType() == tree.getType()
				&& inTypeDefinition(tree))
			result.addChild(new CommonTree(new CommonToken(DuraCParser.SUPPLEMENT, "SUPPLEMENT")));
		// An empty condition holds; the supplement of a conjunction begins with its condition.
		if ("CONDITION".equals(name) && tree.getChildCount() == 0)
			result.addChild(new CommonTree(new CommonToken(DuraCParser.CONJUNCTION, "CONJUNCTION")));
		CommonTree last = (CommonTree) result.getChild(result.getChildCount() - 1);
		if ("CONJUNCTION".equals(name) && last != null && last.getType() == DuraCParser.SUPPLEMENT
				&& last.getChildCount() > 0 && last.getChild(0).getType() != DuraCParser.CONDITION)
		{
			CommonTree condition = new CommonTree(new CommonToken(DuraCParser.CONDITION, "CONDITION"));
			condition.addChild(new CommonTree(new CommonToken(DuraCParser.CONJUNCTION, "CONJUNCTION")));
			last.getChildren().add(0, condition);
			last.freshenParentAndChildIndexes();
		}
		return result;
	}

	private static boolean inTypeDefinition(CommonTree tree)
	{
		for (CommonTree node = tree; node != null; node = (CommonTree) node.getParent())
			if (node.getType() == DuraParser.TYPE_DEFINITION)
				return true;
		return false;
	}

	public static void main(String[] args) throws Exception
	{
		// The path is resolved against the working directory, so this has to run from the project
		// root.
		String filename = new File("001_de/src/main/resources/de/pritatia/ifi/pms/cep/dura/compiler/dura/Dura.example").getAbsolutePath();
	    DuraCompiler.compile(filename);
	}
}
