/*
 * Two overloads total the prices of Products or Buyables. Each adds the rest of the prices in
 * order onto the first item's price.
 */
package de.pritatia.ifi.eibnf.kiosk;

import de.pritatia.ifi.eibnf.interfaces.Buyable;
import de.pritatia.ifi.eibnf.productsVererbung.Product;

public class PriceUtils {

	public double calculateSum(Buyable preis1, Buyable... weiterePreise)
	{
		// The first item is a separate parameter, so calling with no items does not compile.
		double result = preis1.getPrice();
		for (Buyable ware : weiterePreise) {
			result = result + ware.getPrice();
		}
		return result;
	}
	
	public double calculateSum(Product ware1, Product... weitereWaren) 
	{
		double result = ware1.getPrice();
		for (int i = 0; i < weitereWaren.length; i++) {
			result = result + weitereWaren[i].getPrice();
		}
		return result;
		
	}
	
}
