/*
 * Compiles a TSA program into a DTSA program through a fixed pipeline. The order is the hook
 * checks, the program's own check, each pre-differentiation optimizer in array order, the
 * differencer, and then each post-differentiation optimizer in array order. Each optimizer
 * receives the previous stage's output. A checked TSA_Exception from the program check is rethrown
 * as an unchecked TSA_RuntimeException, because compile declares no checked exceptions.
 */
package de.pritatia.ifi.pms.cep.tsa.compiler;

import de.pritatia.ifi.pms.cep.tsa.DTSA_Program;
import de.pritatia.ifi.pms.cep.tsa.TSA_Program;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_Exception;
import de.pritatia.ifi.pms.cep.tsa.exceptions.TSA_RuntimeException;
import de.pritatia.ifi.pms.cep.tsa.optimization.DTSA_Optimizer;
import de.pritatia.ifi.pms.cep.tsa.optimization.TSA_Optimizer;
import de.pritatia.ifi.pms.java.util.collection.array.fixed.FixedArray;

import org.slf4j.Logger;

public class TSA_DTSA_Compiler
extends de.pritatia.ifi.pms.cep.compilation.Compiler<TSA_Program,DTSA_Program>
{
	
	/**
	 * Builds a compiler with empty optimizer arrays, so compile only checks and differentiates.
	 */
	public TSA_DTSA_Compiler(TSA_Differencer differencer)
	{
		this(
			new FixedArray<TSA_Optimizer>(),
			differencer,
			new FixedArray<DTSA_Optimizer>()
		);
	}
	
	public final FixedArray<TSA_Optimizer> preDifferenciationOptimizers;
	public final TSA_Differencer differencer;
	public final FixedArray<DTSA_Optimizer> postDifferenciationOptimizers;
	
	public TSA_DTSA_Compiler(
			TSA_Optimizer[] preDifferenciationOptimizers,
			TSA_Differencer differencer,
			DTSA_Optimizer[] postDifferenciationOptimizers
		)
	{
		this(
			new FixedArray<TSA_Optimizer>(preDifferenciationOptimizers),
			differencer,
			new FixedArray<DTSA_Optimizer>(postDifferenciationOptimizers)
		);
	}
	
	public TSA_DTSA_Compiler(
			FixedArray<TSA_Optimizer> preDifferenciationOptimizers,
			TSA_Differencer differencer,
			FixedArray<DTSA_Optimizer> postDifferenciationOptimizers
		)
	{
		super(TSA_Program.class, DTSA_Program.class);
		this.preDifferenciationOptimizers = preDifferenciationOptimizers;
		this.differencer = differencer;
		this.postDifferenciationOptimizers = postDifferenciationOptimizers;
	}
	
	/**
	 * These three hooks are empty and public, so a subclass can override them to reject programs
	 * before compilation.
	 */
	public void checkReservedAttributes(TSA_Program program){
	}
	public void checkAllowedFunctions(TSA_Program program){
	}
	public void checkAllowedRelations(TSA_Program program){
	}
	
	public void check(TSA_Program program){
		checkReservedAttributes(program);
		checkAllowedFunctions(program);
		checkAllowedRelations(program);
	}

	@Override
	public DTSA_Program compile(TSA_Program program)
	{
		check(program);
		try
		{
			// Runs after the hooks, so any check a subclass adds sees the unoptimized program.
			program.check();
		}
		catch (TSA_Exception e)
		{
			throw new TSA_RuntimeException(e);
		}
		// Optimizers chain, so with pre-optimizers A then B the differencer receives
		// B(A(program)).
		for(TSA_Optimizer preDifferenciationOptimizer : preDifferenciationOptimizers){
			program = preDifferenciationOptimizer.optimize(program);
		}
		DTSA_Program dtsaProgram = differencer.differenciate(program);
		for(DTSA_Optimizer postDifferenciationOptimizer : postDifferenciationOptimizers){
			dtsaProgram = postDifferenciationOptimizer.optimize(dtsaProgram);
		}
		return dtsaProgram;
	}
	
	/**
	 * One logger per class, shared by all instances and returned through logger().
	 */
	protected final static org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(TSA_DTSA_Compiler.class);

	@Override
	protected Logger logger()
	{
		return logger;
	}
}
