package de.pritatia.ifi.eibnf.productsVererbung;

/**
 * Inherits the public price field, which defaults to 0.0.
 */
public class Magazine extends Product {
	// extendet also Product
	// danach kann man z.B. auch weitere Methoden einbauen, welche Magazine auszeichnen
}
