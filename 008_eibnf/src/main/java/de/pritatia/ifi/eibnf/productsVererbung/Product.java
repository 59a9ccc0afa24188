/*
 * Abstract base: callers set price directly, and getPrice returns it unchanged.
 */
package de.pritatia.ifi.eibnf.productsVererbung;

public abstract class Product {
	public double price;
	public String barcode;
	
	public double getPrice() {
		return price;
	}
	
}
