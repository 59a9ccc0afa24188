package de.pritatia.ifi.eibnf.productsVererbung;

public class Waschmittel extends Product {
	// extendet also Product
	// danach kann man z.B. auch weitere Methoden einbauen, welche Waschmittel auszeichnen
	
	public boolean mitWeichspueler() {
		// Always true, for every instance.
		return true; // ziemlich primitives Programm, aber dadurch siehst du, was man z.B. weiter veraendernd kann
	}
}
