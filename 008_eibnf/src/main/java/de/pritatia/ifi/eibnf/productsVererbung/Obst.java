package de.pritatia.ifi.eibnf.productsVererbung;

/**
 * Gets its price only through the inherited field.
 */
public class Obst extends Product {
	// extendet also Product
	// danach kann man z.B. auch weitere Methoden einbauen, welche Obst auszeichnen
}
