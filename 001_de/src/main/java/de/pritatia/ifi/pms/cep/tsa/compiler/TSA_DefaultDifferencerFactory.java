/*
 * Configures the default differencer. It holds two arithmetic analyser factories, one built for
 * the IDENTIFIER basic type and one for TIMESTAMP, and make passes both to a new
 * TSA_DefaultDifferencer on every call. The no-argument constructor uses the default identifier.
 * The iri-only constructor fills in simple analyser factories for the two types.
 */
package de.pritatia.ifi.pms.cep.tsa.compiler;

import de.pritatia.ifi.pms.cep.tsa.schema.BasicTypeID;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.ArithmeticAnalyserFactory;
import de.pritatia.ifi.pms.cep.tsa.time.analysis.SimpleArithmeticAnalyzerFactory;

import org.simpleframework.xml.Attribute;

public class TSA_DefaultDifferencerFactory
extends TSA_DifferencerFactory
{
	
	/**
	 * Not annotated for XML; the same instances are shared by every differencer that make creates.
	 */
	final ArithmeticAnalyserFactory identifierAnalyserFactory;
	final ArithmeticAnalyserFactory temporalAnalyserFactory;
	
	public final static String defaultIdentifier = "de.pritatia.ifi.pms.cep.tsa.differencer.default";

	public TSA_DefaultDifferencerFactory()
	{
		this(defaultIdentifier);
	}
	
	public TSA_DefaultDifferencerFactory(
			@Attribute(name = "iri", required = true) String identifier
		)
	{
		this(
				identifier,
				new SimpleArithmeticAnalyzerFactory(BasicTypeID.IDENTIFIER),
				new SimpleArithmeticAnalyzerFactory(BasicTypeID.TIMESTAMP)
		);
	}
	
	public TSA_DefaultDifferencerFactory(
			@Attribute(name = "iri", required = true) String identifier, 
			ArithmeticAnalyserFactory identifierAnalyserFactory, 
			ArithmeticAnalyserFactory temporalAnalyserFactory
		)
	{
		super(identifier);
		this.identifierAnalyserFactory = identifierAnalyserFactory;
		this.temporalAnalyserFactory = temporalAnalyserFactory;
	}

	@Override
	public TSA_Differencer make()
	{
		// Returns a new differencer per call, built from the same two analyser factories.
		return new TSA_DefaultDifferencer(
				identifierAnalyserFactory,
				temporalAnalyserFactory
		);
	}
}
