/*
 * Compiles Dura source files into a TSA_Program of queries over temporal streams. Sources are
 * parsed by the ANTLR lexer and parser into DuraTree ASTs, grouped by the module name in each
 * preamble, and narrowed to the files reachable from a seed module through its load declarations.
 * compileProgramTrees then collects type and constant definitions from every file, then stream
 * definitions, and joins them into one DuraSchema that every later step shares. Each file's rules
 * are then compiled against that schema into queries whose expressions wrap the body query in
 * head, implicit-attribute and projection operators. All methods are static and keep no state
 * between calls.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraCAstValidation;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraCLexer;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.DuraCParser;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.StatefulObjectQueryTransformation;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraImplicitTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.TreeIterator;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.ConstDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.DuraSchema;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.Preamble;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.StreamDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.TypeDefinitions;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.collections.UnambiguousQueryVariables;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.formula_transformations.FormulaNormalization;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.queries.AtomicEventQuery;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.queries.CompositeEventQuery;
import de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings.DuraBasicTypesMapping;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraAstValidationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCModuleNotFoundException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraCompilationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraParseException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraTransformationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.DuraUnspecificCompliationException;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;
import de.pritatia.ifi.pms.cep.tsa.DTSA_BufferType;
import de.pritatia.ifi.pms.cep.tsa.TSA_CompositeExpression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Expression;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Query;
import de.pritatia.ifi.pms.cep.tsa.TSA_SyntaxPatterns;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStream;
import de.pritatia.ifi.pms.cep.tsa.TSA_TemporalStreamExpression;
import de.pritatia.ifi.pms.cep.tsa.conditions.ClockFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.CompositeTerm;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.IdentifierValue;
import de.pritatia.ifi.pms.cep.tsa.conditions.Term;
import de.pritatia.ifi.pms.cep.tsa.conditions.TimestampAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunction;
import de.pritatia.ifi.pms.cep.tsa.conditions.TupleFunctionID;
import de.pritatia.ifi.pms.cep.tsa.conditions.TypedAttribute;
import de.pritatia.ifi.pms.cep.tsa.conditions.Variable;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ImbeddingOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_ProjectionOperator;
import de.pritatia.ifi.pms.cep.tsa.operators.TSA_RenameOperator;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicType;
import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.TemporalStreamSchemaTypeID;
import de.pritatia.ifi.pms.cep.tsa.schema.Type;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;
import de.pritatia.ifi.pms.java.util.collection.fixed.wrapper.FixedSetWrapper;
import de.pritatia.ifi.pms.java.util.map.fixed.FixedArrayNavigableMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.antlr.runtime.ANTLRFileStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.Tree;

/**
 * This is a compiler for Dura.
 * 
 */
public class DuraCCompiler {

	/**
	 * Holds no state; every entry point is a static method.
	 */
	public DuraCCompiler() {

	}

	/**
	 * Passes on the absolute path, so that path is what parse errors and the tree's filename
	 * carry.
	 */
	public static TSA_Program compile(String namespace, String program_name, File file) throws IOException {
		return compile(namespace, program_name, file.getAbsolutePath());
	}

	/**
	 * Compiles exactly one file and does not follow its load declarations; namespace and program
	 * name come from the caller, not from the file.
	 */
	public static TSA_Program compile(String namespace, String program_name, String filename) throws IOException {
		Collection<DuraTree> sourceTrees = new ArrayList<DuraTree>(1);

		try {
			// Parse the actual program
			final DuraCParser parser = new DuraCParser(new CommonTokenStream(new DuraCLexer(new ANTLRFileStream(
					filename))));

			// program() is the parser's entry rule; the resulting AST is wrapped together with the
			// filename it came from.
			sourceTrees.add(new DuraTree(parser.program().getTree(), filename));

		} catch (RecognitionException e) {
			// Parse failures are reported with the filename; an IOException from reading the file
			// propagates unchanged.
			throw new DuraParseException(e, filename);
		}

		return compileProgramTrees(namespace, program_name, sourceTrees);
	}

	/**
	 * Compiles the module named by seed plus every module it loads, directly or transitively.
	 * Every file in sourceFiles is parsed, but only the reachable ones are compiled. A null
	 * collection is reported as the seed module not being found.
	 */
	public static TSA_Program compile(String seed, Collection<String> sourceFiles) throws IOException {
		if (sourceFiles == null)
			throw new DuraCModuleNotFoundException(seed);
		// Element 0 becomes the program's namespace and element 1 its name; the unsplit seed is
		// still used as the module key below.
		String[] moduleName = TSA_SyntaxPatterns.programFullName(seed);
		Map<String, ArrayList<DuraTree>> sourceTrees = parseSourceFiles(sourceFiles);
		// The seed must match a module name exactly as written in some file's preamble.
		Collection<DuraTree> loadedTrees = determineLoadedFiles(seed, sourceTrees);
		return compileProgramTrees(moduleName[0], moduleName[1], loadedTrees);
	}

	/**
	 * Compiles program trees that were parsed elsewhere, e.g. desugared Dura programs, like
	 * compile(seed, sourceFiles) compiles the trees of its files.
	 */
	public static TSA_Program compileTrees(String seed, Collection<DuraTree> programs) {
		// Groups the trees by module name exactly as parseSourceFiles does, but skips parsing, and
		// then resolves loads from seed.
		String[] programName = TSA_SyntaxPatterns.programFullName(seed);
		Map<String, ArrayList<DuraTree>> sourceTrees = new HashMap<>();
		for (DuraTree file : programs) {
			// The module node is the first child of the preamble, which is the first child of the
			// package node; a module node without children groups the file under an empty name.
			Tree module = file.getChild(0).getChild(0).getChild(0);
			String moduleName = module.getChildCount() == 0 ? "" : module.getChild(0).getText();
			if (!sourceTrees.containsKey(moduleName))
				sourceTrees.put(moduleName, new ArrayList<DuraTree>());
			sourceTrees.get(moduleName).add(file);
		}
		return compileProgramTrees(programName[0], programName[1], determineLoadedFiles(seed, sourceTrees));
	}

	/**
	 * Several files may declare the same module; they then share one list. The first file that
	 * fails to parse aborts the whole call, and trees parsed before it are dropped.
	 */
	private static Map<String, ArrayList<DuraTree>> parseSourceFiles(Collection<String> sourceFiles) throws IOException {
		Map<String, ArrayList<DuraTree>> sourceTrees = new HashMap<>();

		if (sourceFiles == null)
			throw new IllegalArgumentException("sourceFiles must contain at least one filename.");

		for (String filename : sourceFiles) {
			try {
				// Parse the actual program
				final DuraCParser parser = new DuraCParser(new CommonTokenStream(new DuraCLexer(new ANTLRFileStream(
						filename))));

				DuraTree file = new DuraTree(parser.program().getTree(), filename);

				// retrieve package name
				Tree module = file.getChild(0).getChild(0).getChild(0);
				String moduleName = module.getChildCount() == 0 ? "" : module.getChild(0).getText();

				// Checked only when assertions are enabled.
				assert module.getType() == 50;

				if (!sourceTrees.containsKey(moduleName)) {
					sourceTrees.put(moduleName, new ArrayList<DuraTree>());
				}

				sourceTrees.get(moduleName).add(file);
			} catch (RecognitionException e) {
				throw new DuraParseException(e, filename);
			}
		}

		return sourceTrees;
	}

	/**
	 * Rejects an unknown seed before recursing, so the recursive overload can rely on the key
	 * being present. The result is a HashSet, so files come back in that set's iteration order,
	 * not in source order.
	 */
	private static Collection<DuraTree> determineLoadedFiles(String seed, Map<String, ArrayList<DuraTree>> modules) {
		Set<DuraTree> result = new HashSet<>();
		if (!modules.containsKey(seed)) {
			throw new DuraCModuleNotFoundException(seed);
		}

		determineLoadedFiles(seed, modules, result);
		return result;
	}

	/**
	 * Depth-first walk: each file of the module is added once, and then each load in its preamble
	 * recurses into the loaded module. For example, if A loads B and B loads A, the walk visits
	 * A's file, then B's file, then finds A's file already present and stops. A load naming an
	 * unknown module throws with the load node as its position.
	 */
	private static void determineLoadedFiles(String seed, Map<String, ArrayList<DuraTree>> modules, Set<DuraTree> result) {
		assert modules.containsKey(seed);
		
		for (DuraTree file : modules.get(seed)) {
			DuraTree preamble = file.getChild(0).getChild(0);

			// files already visited are skipped so that cyclic loads terminate
			if (!result.add(file))
				continue;
			// TreeIterator yields the preamble nodes of the given token type; the first child of
			// each names the module to load.
			for (DuraTree load : new TreeIterator(preamble, 46)) {
				String loadedModuleName = load.getChild(0).getText();

				if (!modules.containsKey(loadedModuleName)) {
					throw new DuraCModuleNotFoundException(loadedModuleName, load);
				}

				determineLoadedFiles(loadedModuleName, modules, result);
			}
		}
	}

	/**
	 * Builds one TSA_Program from all given trees. Definitions from every file are gathered before
	 * any rule is compiled, so a rule may use types, constants and streams declared in any of the
	 * files. Rules are appended in this order: state initiation rules first, then the rules of
	 * each file in turn. A TSA_Exception raised while assembling the program becomes a
	 * DuraCompilationException that lists its origins.
	 */
	@SuppressWarnings("unused")
	private static TSA_Program compileProgramTrees(String namespace, String program_name, Collection<DuraTree> programs) {
		// all rules of linked programs
		List<TSA_Query> rules = new ArrayList<TSA_Query>();

		// globally accessible type definitions
		List<TypeDefinitions> types = new ArrayList<>();

		// globally accessible constant definitions
		List<ConstDefinitions> constants = new ArrayList<>();

		// globally accessible stream definitions
		List<StreamDefinitions> streams = new ArrayList<>();
		// Position descriptions of every compiled tree; as a set, repeated descriptions appear
		// only once.
		Set<String> origins = new HashSet<String>();

		// iterate over all programs to collect their type and constant
		// definitions
		for (DuraTree program : programs) {
			DuraTree pckg = program.getChild(0);
			DuraTree prmbl = pckg.getChild(0);
			Preamble preamble = new Preamble(prmbl);

			// collect type and constant definitions
			types.add(new TypeDefinitions(prmbl, preamble));
			// Constants are tagged with the declaring file's package name.
			constants.add(new ConstDefinitions(prmbl, preamble.package_name));
		}

		// Stream definitions are only read after both joins, because they need the global type
		// definitions.
		ConstDefinitions constDefs = ConstDefinitions.join(constants);
		TypeDefinitions typeDefs = TypeDefinitions.join(types);

		// iterate over all programs to collect their stream definitions
		for (DuraTree program : programs) {
			DuraTree pckg = program.getChild(0);
			DuraTree prmbl = pckg.getChild(0);
			// The definitions sit in the package node's second child; the preamble is its first.
			DuraTree definitions = pckg.getChild(1);
			Preamble preamble = new Preamble(prmbl);

			// Stream attributes are resolved against the joined typeDefs, so a stream may use a
			// type declared in another file.
			streams.add(new StreamDefinitions(definitions, preamble, typeDefs));
		}

		// integrate global definitions
		DuraSchema schema = new DuraSchema(StreamDefinitions.join(streams), typeDefs, constDefs);

		// These initiation rules cover every STATE stream of the whole schema, so they are added
		// once for the whole program.
		rules.addAll(compileStatefulObjectInitiationRules(schema.streams));

		for (DuraTree program : programs) {
			// Every file is compiled against the same global schema.
			rules.addAll(compileProgramTree(schema, program));
			origins.add(program.getPositionDescription());
		}

		try {
			// The program takes every stream of the schema, not only the streams the rules write
			// to.
			return new TSA_Program(namespace, program_name, "", schema.streams.getStreams(), new FixedArray<TSA_Query>(
					rules), new FixedSetWrapper<String>(origins));
		} catch (TSA_Exception e) {
			// Each origin of the exception goes on its own line; two origins a and b give
			// "a\nb\n".
			StringBuilder sb = new StringBuilder();
			for (String pos : e.origin) {
				sb.append(pos);
				sb.append("\n");
			}
			throw new DuraCompilationException(e.getMessage(), sb.toString());
		}
	}

	/**
	 * Compiles one file's rules in three groups: declarative rules, then reactive rules, then the
	 * implicit rules for each stateful object definition. The preamble built here qualifies and
	 * resolves the stream names used by every rule.
	 */
	@SuppressWarnings("unused")
	private static List<TSA_Query> compileProgramTree(DuraSchema schema, DuraTree program) {
		// Checked only when assertions are enabled.
		assert program.getType() == 55;

		DuraTree pckg = program.getChild(0);
		DuraTree prmbl = pckg.getChild(0);

		ArrayList<TSA_Query> rules = new ArrayList<TSA_Query>();

		// extract relevant program information
		Preamble preamble = new Preamble(prmbl);

		// compile declarative rules
		for (DuraTree rule : new TreeIterator(pckg, 25)) {
			// Only declarative rules passed from here are checked against explicitly deriving
			// implicit streams, unless the compiler made them (e.g. desugared rules).
			rules.addAll(compileDeclarativeRule(rule, preamble, schema, !(rule instanceof DuraImplicitTree)));
		}

		// compile reactive rules
		for (DuraTree rule : new TreeIterator(pckg, 27)) {
			// The whole rule is passed along; compileReactiveRule takes its body and its head
			// apart itself.
			rules.addAll(compileReactiveRule(rule, preamble, schema));
		}

		// implicit derivations of declared stateful objects
		for (DuraTree definition : new TreeIterator(program, 60)) {
			// Definition nodes are searched from the program root, not only under the package
			// node; the stateful object schema is their second child.
			DuraTree statefulObjectSchema = definition.getChild(1);

			assert statefulObjectSchema.getType() == 59;

			try {
				// The created-event stream is named as the object name joined with "$created"; an
				// object Order gives Order$created.
				String streamName = String.format("%s%s%s", statefulObjectSchema.getChild(0).getText(),
						"$", "created");
				TSA_TemporalStream stream = schema.streams.getStreamByName(TemporalStreamSchemaTypeID.EVENT, preamble,
						streamName);

				// Only non-static objects get the ten implicit rules; a static one still needs its
				// created stream to exist, since the lookup above throws otherwise.
				if (!stream.isStatic) {
					// Each implicit rule comes from a new StatefulObjectQueryTransformation over a
					// new node stream on the same schema node. DuraImplicitTree wraps the produced
					// tree and is given the schema node.
					DuraTree created = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).createdRule().getTree(), statefulObjectSchema);
					DuraTree createSucceeded = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).createSucceededRule().getTree(),
							statefulObjectSchema);
					DuraTree terminated = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).terminatedRule().getTree(),
							statefulObjectSchema);
					DuraTree terminateSucceeded = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).terminateSucceededRule().getTree(),
							statefulObjectSchema);
					DuraTree terminateFailed = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).terminateFailedRule().getTree(),
							statefulObjectSchema);
					DuraTree updateTerminated = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).updateTerminatedRule().getTree(),
							statefulObjectSchema);
					DuraTree updateCreated = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).updateCreatedRule().getTree(),
							statefulObjectSchema);
					DuraTree updated = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).updatedRule().getTree(), statefulObjectSchema);
					DuraTree updateSucceeded = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).updateSucceededRule().getTree(),
							statefulObjectSchema);
					DuraTree updateFailed = new DuraImplicitTree(new StatefulObjectQueryTransformation(
							new CommonTreeNodeStream(statefulObjectSchema)).updateFailedRule().getTree(), statefulObjectSchema);

					// These go through the three-argument overload, which allows output names
					// containing "$", so the implicit streams may be targeted.
					rules.addAll(compileDeclarativeRule(created, preamble, schema));
					rules.addAll(compileDeclarativeRule(createSucceeded, preamble, schema));
					rules.addAll(compileDeclarativeRule(terminated, preamble, schema));
					rules.addAll(compileDeclarativeRule(terminateSucceeded, preamble, schema));
					rules.addAll(compileDeclarativeRule(terminateFailed, preamble, schema));
					rules.addAll(compileDeclarativeRule(updateTerminated, preamble, schema));
					rules.addAll(compileDeclarativeRule(updateCreated, preamble, schema));
					rules.addAll(compileDeclarativeRule(updated, preamble, schema));
					rules.addAll(compileDeclarativeRule(updateSucceeded, preamble, schema));
					rules.addAll(compileDeclarativeRule(updateFailed, preamble, schema));
				}
			} catch (RecognitionException e) {
				// A failing transformation and a failing stream lookup are both reported at the
				// definition node.
				throw new DuraTransformationException(e, definition);
			} catch (DuraUnspecificCompliationException e) {
				throw new DuraCompilationException(e, definition);
			}
		}

		return rules;
	}

	/**
	 * Treats the rule as made by the compiler, so an output name containing "$" is accepted.
	 */
	private static List<TSA_Query> compileDeclarativeRule(DuraTree rule, Preamble preamble, DuraSchema schema) {
		return compileDeclarativeRule(rule, preamble, schema, false);
	}

	/**
	 * Compiles one declarative rule into the queries that write to the event stream named in its
	 * head. Each query starts from a body expression and wraps it, layer by layer, in a head
	 * embedding, an embedding of the implicit attributes and finally a projection. When
	 * userDefinedRule is set, the rule may not write to a stream whose name contains "$".
	 */
	private static List<TSA_Query> compileDeclarativeRule(DuraTree rule, Preamble preamble, DuraSchema schema,
			boolean userDefinedRule) {
		assert rule.getType() == 25;
		DuraTree head = rule.getChild(0);
		DuraTree body = rule.getChild(1);
		DuraTree queryType = body.getChild(0);
		String outputName = head.getChild(0).getText();
		List<TSA_Query> result = new ArrayList<TSA_Query>();

		// Such names are the implicit streams, such as Order$created, which only the compiler's
		// own rules may write to.
		if (userDefinedRule && outputName.contains("$"))
			throw new DuraCompilationException(String.format(
					"Events of implicitly defined stream %s may not be derived explicitly.", outputName), head);

		try {
			// The head name is qualified with the file's package before the lookup.
			TSA_TemporalStream outputStream = schema.streams.getStreamByName(TemporalStreamSchemaTypeID.EVENT,
					preamble, TSA_SyntaxPatterns.bufferFullName(preamble.package_name, outputName));

			// A body of this token type is compiled as one conjunctive query and yields exactly
			// one TSA_Query.
			if (queryType.getType() == 19) {
				CompositeEventQuery duraQuery = DuraCQueryCompiler.compileConjunctiveQuery(body.getChild(0), preamble,
						schema);
				// The output schema is extended with the body's attributes so that head terms can
				// refer to both; only this branch passes the query's identifier mapping.
				FormulaNormalization bodyRefiner = new FormulaNormalization(duraQuery.getVariables(), outputStream.schema
						.extend(duraQuery.getExpression().schema().attributes), duraQuery.getIdentifierMapping(),
						schema.constants, preamble);
				// Head values are embedded into the body's result, so they can use every variable
				// the body binds.
				TSA_Expression headImbeding = new TSA_CompositeExpression(compileHeadConstruction(head, bodyRefiner),
						duraQuery.getExpression());
				TSA_Expression implicitAttributes = new TSA_CompositeExpression(compileImplicitEventAttributes(rule,
						duraQuery.getVariables(), bodyRefiner), headImbeding);
				// Only the output stream's basic attributes survive; body attributes and
				// intermediate values are dropped.
				TSA_Expression projection = new TSA_CompositeExpression(new TSA_ProjectionOperator(
						rule.getPositionDescription(), outputStream.schema.basicAttributes.keys()), implicitAttributes);

				result.add(new TSA_Query(preamble.package_name, outputStream.full_name, outputStream.schema,
						DTSA_BufferType.WORKING, projection, "", rule.getPositionDescription()));
			} else if (queryType.getType() == 26) {
				// The last child is a leaf that the loop leaves out. With four children, three
				// atomic queries are compiled, giving three TSA_Query objects for the same output
				// stream; with only the leaf, the rule yields no query.
				int childCount = queryType.getChildCount();
				Tree supplement = queryType.getChild(childCount - 1);
				assert supplement.getChildCount() == 0;

				for (int i = 0; i < childCount - 1; ++i) {
					AtomicEventQuery atomicQuery = new AtomicEventQuery(queryType.getChild(i), preamble, schema);
					// Each atomic query gets its own normalization over its own variables, built
					// without an identifier mapping.
					FormulaNormalization bodyRefiner = new FormulaNormalization(atomicQuery.getVariables(),
							outputStream.schema.extend(atomicQuery.getExpression().schema().attributes),
							schema.constants, preamble);
					TSA_Expression headImbeding = new TSA_CompositeExpression(compileHeadConstruction(head,
							bodyRefiner), atomicQuery.getExpression());
					TSA_Expression implicitAttributes = new TSA_CompositeExpression(compileImplicitEventAttributes(
							rule, atomicQuery.getVariables(), bodyRefiner), headImbeding);

					TSA_Expression projection = new TSA_CompositeExpression(new TSA_ProjectionOperator(
							rule.getPositionDescription(), outputStream.schema.basicAttributes.keys()),
							implicitAttributes);

					result.add(new TSA_Query(preamble.package_name, outputStream.full_name, outputStream.schema,
							DTSA_BufferType.WORKING, projection, "", rule.getPositionDescription()));
				}
			} else
				throw new UnexpectedTokenException(queryType);
		} catch (DuraUnspecificCompliationException e) {
			// Failures in lookup or normalization are reported at the head's name; TSA errors are
			// reported at the whole rule.
			throw new DuraCompilationException(e, head.getChild(0));
		} catch (TSA_Exception e) {
			throw new DuraCompilationException(e, rule);
		}

		return result;
	}

	/**
	 * Compiles a reactive rule, whose body is its first child and whose head its second, the
	 * reverse of a declarative rule. The body is compiled once, and that one conjunctive query
	 * feeds every action of the head. Each action becomes a query to that action's initiated event
	 * stream, with its arguments placed under payload.
	 */
	private static List<TSA_Query> compileReactiveRule(DuraTree rule, Preamble preamble, DuraSchema schema) {
		assert rule.getType() == 27;
		DuraTree head = rule.getChild(1);
		DuraTree body = rule.getChild(0);
		DuraTree concurrent = head.getChild(0);

		CompositeEventQuery duraQuery = DuraCQueryCompiler.compileConjunctiveQuery(body.getChild(0), preamble, schema);
		List<TSA_Query> result = new ArrayList<TSA_Query>();

		for (int i = 0; i < concurrent.getChildCount(); ++i) {
			DuraTree action = concurrent.getChild(i);
			String outputName = action.getChild(0).getText();
			// An action notify targets the stream notify$initiated, looked up through the
			// preamble.
			String actionInitiationName = String.format("%s%s%s", outputName, "$",
					"initiated");

			try {
				TSA_TemporalStream outputStream = schema.streams.getStreamByName(TemporalStreamSchemaTypeID.EVENT,
						preamble, actionInitiationName);
				// The output schema is used as it is here, not extended by the body's attributes.
				FormulaNormalization bodyRefiner = new FormulaNormalization(duraQuery.getVariables(),
						outputStream.schema, schema.constants, preamble);
				// The path starts at payload, so each action argument is written to a payload
				// attribute.
				TSA_Expression headImbeding = new TSA_CompositeExpression(compileHeadConstruction(action, "payload",
						bodyRefiner), duraQuery.getExpression());

				// Adds payload.id on top of the reception times and id that event rules also get.
				TSA_Expression implicitAttributes = new TSA_CompositeExpression(compileImplicitActionAttributes(rule,
						duraQuery.getVariables(), bodyRefiner), headImbeding);

				TSA_Expression projection = new TSA_CompositeExpression(new TSA_ProjectionOperator(
						rule.getPositionDescription(), outputStream.schema.basicAttributes.keys()), implicitAttributes);

				result.add(new TSA_Query(preamble.package_name, outputStream.full_name, outputStream.schema,
						DTSA_BufferType.WORKING, projection, "", rule.getPositionDescription()));
			} catch (TSA_Exception e) {
				throw new DuraCompilationException(e, action);
			} catch (DuraUnspecificCompliationException e) {
				// Every error of this kind is reported as an unknown stream name, whatever its
				// cause.
				throw new DuraCompilationException(String.format("Unknown stream name: %s", outputName), action);
			}
		}

		return result;
	}

	/**
	 * For each STATE stream of the schema, builds a query that turns input tuples of the state
	 * stream into its $created events. The state's attributes move under payload, the provenance
	 * id is fixed at -1, end takes the system clock, and begin copies end. A lookup or operator
	 * failure is thrown as an Error, not as a compilation exception.
	 */
	private static Collection<TSA_Query> compileStatefulObjectInitiationRules(StreamDefinitions streams) {
		ArrayList<TSA_Query> queries = new ArrayList<TSA_Query>();

		for (String soName : streams.getStreamNames(TemporalStreamSchemaTypeID.STATE)) {
			try {
				// Ungarded lookups take plain names with no preamble; each state stream must have
				// a matching $created event stream.
				TSA_TemporalStream initStream = streams.getStreamByNameUngarded(TemporalStreamSchemaTypeID.STATE, soName);
				TSA_TemporalStream outputStream = streams.getStreamByNameUngarded(TemporalStreamSchemaTypeID.EVENT,
						String.format("%s%s%s", soName, "$", "created"));

				// The one-entry rename map has payload as its target; the source stream is read
				// from its INPUT buffer.
				TSA_RenameOperator addPayloadPrefix = new TSA_RenameOperator(initStream.origin,
						new FixedArrayNavigableMap<String, String>(new String[] { "" }, new String[] { "payload" }));

				TSA_Expression renamedAttributes = new TSA_CompositeExpression(addPayloadPrefix,
						new TSA_TemporalStreamExpression(initStream.full_name, DTSA_BufferType.INPUT, initStream.schema,
								initStream.origin));

				IdentifierAttribute provenaneIdAttribute = IdentifierAttribute.create(TSA_SyntaxPatterns.attributeName(
						".dura.provenance", "id"));
				// Every created event gets provenance id -1.
				IdentifierValue provenanceIdValue = new IdentifierValue(-1L);

				TSA_Expression defaultProvenance = new TSA_CompositeExpression(new TSA_ImbeddingOperator(
						initStream.origin, new FixedArrayNavigableMap<TypedAttribute<?>, Term<?>>(
								new TypedAttribute[] { provenaneIdAttribute }, new Term[] { provenanceIdValue })),
						renamedAttributes);

				TimestampAttribute end = TimestampAttribute.create(TSA_SyntaxPatterns.attributeName("reception-time",
						"end"));
				TimestampAttribute begin = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute(
						"reception-time", "begin"));

				// The end timestamp is the system clock at evaluation time, not a time taken from
				// the state tuple.
				Term<BasicType> clock = new ClockFunction("system",
						BasicTypeID.TIMESTAMP);

				TSA_Expression endTimestamp = new TSA_CompositeExpression(new TSA_ImbeddingOperator(initStream.origin,
						new FixedArrayNavigableMap<TypedAttribute<?>, Term<?>>(new TypedAttribute[] { end },
								new Term[] { clock })), defaultProvenance);

				// Begin copies end, so this embedding must wrap the one that defines end.
				TSA_Expression beginTimestamp = new TSA_CompositeExpression(new TSA_ImbeddingOperator(
						initStream.origin, new FixedArrayNavigableMap<TypedAttribute<?>, Term<?>>(
								new TypedAttribute[] { begin }, new Term[] { end })), endTimestamp);

				// Package, description and origin come from the output stream, since no source
				// rule exists for this query.
				queries.add(new TSA_Query(outputStream.prog_package, outputStream.full_name, outputStream.schema,
						DTSA_BufferType.WORKING, beginTimestamp, outputStream.description, outputStream.origin));
			} catch (DuraUnspecificCompliationException e) {
				throw new Error(e.getMessage());
			} catch (TSA_Exception e) {
				throw new Error(e.getMessage());
			}
		}

		return queries;
	}

	/**
	 * Without a prefix, top-level head arguments start from an empty path.
	 */
	private static TSA_ImbeddingOperator compileHeadConstruction(DuraTree head, FormulaNormalization bodyRefiner) {
		return compileHeadConstruction(head, new Stack<String>(), bodyRefiner);
	}

	/**
	 * The prefix becomes the first path segment; reactive rules pass payload.
	 */
	private static TSA_ImbeddingOperator compileHeadConstruction(DuraTree head, String prefix,
			FormulaNormalization bodyRefiner) {
		Stack<String> path = new Stack<>();
		path.add(prefix);
		return compileHeadConstruction(head, path, bodyRefiner);
	}

	/**
	 * Turns the head's argument list, its first child, into one embedding operator that maps each
	 * target attribute to its value term. Arguments are added in order to a HashMap, so a later
	 * argument with an equal key replaces an earlier one.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static TSA_ImbeddingOperator compileHeadConstruction(DuraTree head, final Stack<String> path,
			final FormulaNormalization bodyRefiner) {
		assert head.getType() == 39 || head.getType() == 5;
		DuraTree type = head.getChild(0);
		final HashMap<TypedAttribute<?>, Term<? extends Type>> substitutions = new HashMap<TypedAttribute<?>, Term<? extends Type>>();

		for (int i = 0; i < type.getChildCount(); ++i) {
			// nested arguments are flattened into attribute paths
			compileHeadVariables(type.getChild(i), bodyRefiner, substitutions, path);
		}

		try {
			return new TSA_ImbeddingOperator(head.getPositionDescription(),
					new FixedArrayNavigableMap(substitutions));
		} catch (TSA_Exception e) {
			throw new DuraCompilationException(e, head);
		}
	}

	/**
	 * A nested node pushes its text onto the path, compiles its children and pops again, so
	 * siblings see the path unchanged. Any other node is a value: it is compiled, normalized, and
	 * assigned to the attribute named by the joined path of its enclosing nested nodes, with any
	 * prefix first; the value node adds no segment of its own.
	 */
	private static void compileHeadVariables(DuraTree term, final FormulaNormalization bodyRefiner,
			final HashMap<TypedAttribute<?>, Term<? extends Type>> substitutions, final Stack<String> path) {
		switch (term.getType()) {
		default:
			try {
				Term<? extends Type> value = bodyRefiner.apply(DuraCQueryCompiler.compileTerm(term));
				// The target is normalized too, so the path resolves to the attribute the output
				// schema actually declares.
				TypedAttribute<? extends Type> target = (TypedAttribute<? extends Type>) bodyRefiner.apply(Term
						.attr(DuraCQueryCompiler.joinPath(path)));

				FixedArrayNavigableMap<String, BasicType> valueAttributes = value.type.basicAttributes();
				FixedArrayNavigableMap<String, BasicType> targetAttributes = target.type.basicAttributes();

				// Every basic attribute of the value must exist in the target with a compatible
				// type; the target may have attributes the value lacks.
				for (String key : valueAttributes.keys()) {
					if (!targetAttributes.has(key)
							|| !DuraBasicTypesMapping.compatible(valueAttributes.get(key), targetAttributes.get(key)))
						throw new DuraCompilationException(String.format(
								"expected type for attribute %s is %s, found type %s", target.name, target.type,
								value.type), term);
				}

				// The key uses the target's name but the value's type.
				substitutions.put(Term.attr(target.name, value.type), value);
			} catch (DuraUnspecificCompliationException e) {
				throw new DuraCompilationException(e, term);
			}
			break;
		case 65:
			path.push(term.getText());
			for (int i = 0; i < term.getChildCount(); ++i) {
				DuraTree child = term.getChild(i);
				compileHeadVariables(child, bodyRefiner, substitutions, path);
			}
			path.pop();
			break;
		}
	}

	/**
	 * Derives the reception-time begin and end and the id of a derived event. Typed variables
	 * whose name starts with event and whose type is TIME_INTERVAL normalize to an interval term
	 * whose argument 0 is its begin and argument 1 its end. Begin is the LEAST of all begins and
	 * end the GREATEST of all ends; two events spanning 3 to 5 and 4 to 9 give begin 3 and end 9.
	 */
	private static TSA_ImbeddingOperator compileImplicitEventAttributes(final DuraTree origin,
			final UnambiguousQueryVariables variables, final FormulaNormalization refiner) {
		ArrayList<TimestampAttribute> begins = new ArrayList<TimestampAttribute>();
		ArrayList<TimestampAttribute> ends = new ArrayList<TimestampAttribute>();

		for (Variable<?> var : variables.getVariables()) {
			if (var.isTyped && var.name.startsWith("event") && var.type.equals(TypeDefinitions.TIME_INTERVAL)) {
				try {
					CompositeTerm<? extends Type> interval = (CompositeTerm<? extends Type>) refiner.apply(var);
					begins.add((TimestampAttribute) interval.arg(0));
					ends.add((TimestampAttribute) interval.arg(1));
				} catch (DuraUnspecificCompliationException e) {
					throw new DuraCompilationException(e, origin);
				}
			}
		}

		TimestampAttribute begin = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("reception-time",
				"begin"));
		TimestampAttribute end = TimestampAttribute.create(TSA_SyntaxPatterns.prefixAttribute("reception-time", "end"));
		// The id attribute takes the next value of the tuple_id_seq clock.
		IdentifierAttribute ref = IdentifierAttribute.create("id");

		Term<?> minBegin = TupleFunction.apply(TupleFunctionID.LEAST, BasicTypeID.TIMESTAMP.type,
				begins.toArray(new TimestampAttribute[begins.size()]));
		Term<?> maxEnd = TupleFunction.apply(TupleFunctionID.GREATEST, BasicTypeID.TIMESTAMP.type,
				ends.toArray(new TimestampAttribute[ends.size()]));

		Term<BasicType> clock = new ClockFunction("tuple_id_seq",
				BasicTypeID.IDENTIFIER);

		FixedArrayNavigableMap<TypedAttribute<?>, Term<?>> implicitAttributes = new FixedArrayNavigableMap<>(
				new TypedAttribute[] { begin, end, ref }, new Term[] { minBegin, maxEnd, clock });

		try {
			return new TSA_ImbeddingOperator(origin.getPositionDescription(), implicitAttributes);
		} catch (TSA_Exception e) {
			throw new DuraCompilationException(e, origin);
		}
	}

	/**
	 * Takes the event attributes of compileImplicitEventAttributes and adds payload.id, filled
	 * from the tuple_id_seq clock. The double cast retypes the definitions map to the key and
	 * value types that merge takes.
	 */
	private static TSA_ImbeddingOperator compileImplicitActionAttributes(final DuraTree origin,
			final UnambiguousQueryVariables variables, final FormulaNormalization refiner) {
		@SuppressWarnings("unchecked")
		FixedArrayNavigableMap<TypedAttribute<?>, Term<?>> implicitEventAttributes = (FixedArrayNavigableMap<TypedAttribute<?>, Term<?>>) (FixedArrayNavigableMap<?, ?>) compileImplicitEventAttributes(
				origin, variables, refiner).definitions;

		FixedArrayNavigableMap<TypedAttribute<?>, Term<?>> implicitActionAttributes = new FixedArrayNavigableMap<>(
				new TypedAttribute[] { IdentifierAttribute.create(TSA_SyntaxPatterns.attributeName("payload", "id")) },
				new Term[] { new ClockFunction("tuple_id_seq", BasicTypeID.IDENTIFIER) });

		try {
			return new TSA_ImbeddingOperator(origin.getPositionDescription(),
					FixedArrayNavigableMap.merge(implicitEventAttributes, implicitActionAttributes));
		} catch (TSA_Exception e) {
			throw new DuraCompilationException(e, origin);
		}
	}

	@SuppressWarnings("unused")
	private static void validateAstStructure(DuraTree tree) {
		CommonTreeNodeStream nodes = new CommonTreeNodeStream(tree);
		DuraCAstValidation walker = new DuraCAstValidation(nodes);
		try {
			walker.program();
		} catch (RecognitionException e) {
			throw new DuraAstValidationException(e, tree.getFilename());
		}
	}
}
