package de.pritatia.ifi.eibnf.interfaces;

/**
 * Implementations fix their own price and weight; no fields are shared.
 */
public interface Buyable {
	// Buyable ist eine Schnittstelle für alles, was gekauft werden kann
	
	double getPrice();
	
	double getGewicht();
	
}
