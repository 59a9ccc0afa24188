package de.pritatia.ifi.pms.cep.dura.compiler.dura;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraCAstValidation;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraParser;
import de.pritatia.ifi.pms.cep.dura.compiler.dura.desugaring.Desugarer;

import java.io.File;
import java.io.IOException;

import org.antlr.runtime.ANTLRFileStream;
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
	    CommonTree tree = (CommonTree) parser.program().getTree();
	    return tree;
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

	    CommonTreeNodeStream nodes = new CommonTreeNodeStream(tree);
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
	
	public static void main(String[] args) throws Exception
	{
		// The path is resolved against the working directory, so this has to run from the project
		// root.
		String filename = new File("src/de/pritatia/ifi/pms/cep/dura/compiler/dura/Dura.example").getAbsolutePath();
	    DuraCompiler.compile(filename);
	}
}
