package de.pritatia.ifi.pms.cep.tsa.compiler;

import de.pritatia.ifi.pms.cep.compilation.CompilerFactory;
import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_Optimizer;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_OptimizerFactory;
import de.pritatia.ifi.pms.cep.tsa.optimization.TSA_Optimizer;
import de.pritatia.ifi.pms.cep.tsa.optimization.TSA_OptimizerFactory;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Configures and builds a TSA to DTSA compiler from optimizer and differencer factories, read from
 * XML by Simple XML.
 */
public class TSA_DTSA_CompilerFactory
extends CompilerFactory<TSA_Program,DTSA_Program>
{
	
	public static final String defaultIdentifier = "de.pritatia.ifi.pms.cep.tsa.compiler.dtsa";
	
	/**
	 * The optimizer lists are optional in XML; a copied list is written as inline "pre-optimizer"
	 * entries.
	 */
	@ElementList(inline=true, entry="pre-optimizer", type=TSA_OptimizerFactory.class, required=false)
	ArrayList<TSA_OptimizerFactory> getPreOptimizers()
	{
		return new ArrayList<TSA_OptimizerFactory>(preDifferentiationOptimizers.javaCollection());
	}
	@ElementList(inline=true, entry="post-optimizer", type=DTSA_OptimizerFactory.class, required=false)
	ArrayList<DTSA_OptimizerFactory> getPostOptimizers()
	{
		return new ArrayList<DTSA_OptimizerFactory>(postDifferentiationOptimizers.javaCollection());
	}
	
	/**
	 * TSA to TSA optimizers
	 */
	public final FixedArray<TSA_OptimizerFactory> preDifferentiationOptimizers;
	/**
	 * TSA to DTSA differentiator
	 */
	@Element(name="differencer")
	public final TSA_DifferencerFactory differencer;
	/**
	 * DTSA to DTSA optimizers
	 */
	public final FixedArray<DTSA_OptimizerFactory> postDifferentiationOptimizers;
	
	/**
	 * Creates a new TSA to DTSA compiler factory instance without optimizers.
	 * @param identifier identifier of this compiler factory
	 * @param differencer the differentiator, responsible for the differentiation
	 */
	public TSA_DTSA_CompilerFactory(
			String identifier, 
			TSA_DifferencerFactory differencer
		)
	{
		this(
			identifier, 
			new FixedArray<TSA_OptimizerFactory>(),
			differencer,
			new FixedArray<DTSA_OptimizerFactory>()
		);
	}
	
	/**
	 * Constructor used by Simple XML. A missing optional list arrives as null and becomes an empty
	 * array, so make() never sees null.
	 */
	TSA_DTSA_CompilerFactory(
			@Attribute(name = "iri", required=true) String identifier, 
			@ElementList(inline=true, entry="pre-optimizer", type=TSA_OptimizerFactory.class, required=false) ArrayList<TSA_OptimizerFactory> preDifferenciationOptimizers,
			@Element(name="differencer") TSA_DifferencerFactory differencer,
			@ElementList(inline=true, entry="post-optimizer", type=DTSA_OptimizerFactory.class, required=false) ArrayList<DTSA_OptimizerFactory> postDifferenciationOptimizers
		)
	{
		this(
			identifier, 
				preDifferenciationOptimizers == null
				? new FixedArray<TSA_OptimizerFactory>()
				: new FixedArray<TSA_OptimizerFactory>(preDifferenciationOptimizers),
			differencer,
				postDifferenciationOptimizers == null
				? new FixedArray<DTSA_OptimizerFactory>()
				: new FixedArray<DTSA_OptimizerFactory>(postDifferenciationOptimizers)
		);
	}
	
	/**
	 * Creates a new TSA to DTSA compiler factory instance. Uses the {@link #defaultIdentifier default identifier}.
	 * @see #TSA_DTSA_CompilerFactory(String, TSA_OptimizerFactory[], TSA_DifferencerFactory, DTSA_OptimizerFactory[])
	 */
	public TSA_DTSA_CompilerFactory(
			TSA_OptimizerFactory[] preDifferenciationOptimizers,
			TSA_DifferencerFactory differencer,
			DTSA_OptimizerFactory[] postDifferenciationOptimizers
		) 
	{
		this(defaultIdentifier, preDifferenciationOptimizers, differencer, postDifferenciationOptimizers);
	}
	
	/**
	 * Creates a new TSA to DTSA compiler factory instance
	 * @param identifier identifier of this compiler factory
	 * @param preDifferenciationOptimizers optimizers to apply to the TSA expression before differentiation.
	 * @param differencer the differentiator, responsible for the differentiation
	 * @param postDifferenciationOptimizers optimizers to apply to the DTSA expression after differentiation.
	 */
	public TSA_DTSA_CompilerFactory(
			String identifier, 
			TSA_OptimizerFactory[] preDifferenciationOptimizers,
			TSA_DifferencerFactory differencer,
			DTSA_OptimizerFactory[] postDifferenciationOptimizers
		) 
	{
		this(
			identifier, 
			new FixedArray<TSA_OptimizerFactory>(preDifferenciationOptimizers),
			differencer,
			new FixedArray<DTSA_OptimizerFactory>(postDifferenciationOptimizers)
		);
	}
	
	/**
	 * Creates a new TSA to DTSA compiler factory instance. Uses the {@link #defaultIdentifier default identifier}.
	 * @see #TSA_DTSA_CompilerFactory(String, FixedArray, TSA_DifferencerFactory, FixedArray)
	 */
	public TSA_DTSA_CompilerFactory(
			FixedArray<TSA_OptimizerFactory> preDifferenciationOptimizers,
			TSA_DifferencerFactory differencer,
			FixedArray<DTSA_OptimizerFactory> postDifferenciationOptimizers
		)
	{
		this(defaultIdentifier, preDifferenciationOptimizers, differencer, postDifferenciationOptimizers);
	}

	/**
	 * Creates a new TSA to DTSA compiler factory instance
	 * @param identifier identifier of this compiler factory
	 * @param preDifferenciationOptimizers optimizers to apply to the TSA expression before differentiation.
	 * @param differencer the differentiator, responsible for the differentiation
	 * @param postDifferenciationOptimizers optimizers to apply to the DTSA expression after differentiation.
	 */
	public TSA_DTSA_CompilerFactory(
			String identifier, 
			FixedArray<TSA_OptimizerFactory> preDifferenciationOptimizers,
			TSA_DifferencerFactory differencer,
			FixedArray<DTSA_OptimizerFactory> postDifferenciationOptimizers
		) 
	{
		super(TSA_Program.class, DTSA_Program.class, identifier);
		this.preDifferentiationOptimizers = preDifferenciationOptimizers;
		this.differencer = differencer;
		this.postDifferentiationOptimizers = postDifferenciationOptimizers;
	}

	@SuppressWarnings("unchecked")
	@Override
	public de.pritatia.ifi.pms.cep.compilation.Compiler<TSA_Program, DTSA_Program> make()
	{
		// Fresh optimizer instances are made on every call in configured order, so compilers built
		// by one factory do not share optimizer objects.
		TSA_Optimizer[] preDifferenciationOptimizers = new TSA_Optimizer[this.preDifferentiationOptimizers.size()];
		for(int i = 0; i < preDifferenciationOptimizers.length; i++){
			preDifferenciationOptimizers[i] = this.preDifferentiationOptimizers.get(i).make();
		}
		DTSA_Optimizer[] postDifferenciationOptimizers = new DTSA_Optimizer[this.postDifferentiationOptimizers.size()];
		for(int i = 0; i < postDifferenciationOptimizers.length; i++){
			postDifferenciationOptimizers[i] = this.postDifferentiationOptimizers.get(i).make();
		}
		return new TSA_DTSA_Compiler(
			preDifferenciationOptimizers,
			differencer.make(),
			postDifferenciationOptimizers
		);
	}

}
