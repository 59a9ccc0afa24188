/*
 * Shows two ways to total prices. Product subclasses get their public price set right here, while
 * the Buyable items carry fixed prices. PriceUtils sums both groups, and each sum is printed with
 * two decimals.
 */
package de.pritatia.ifi.eibnf.kiosk;

import de.pritatia.ifi.eibnf.interfaces.Buyable;
import de.pritatia.ifi.eibnf.productsSchnittstellen.Bonbons;
import de.pritatia.ifi.eibnf.productsSchnittstellen.Schokolade;
import de.pritatia.ifi.eibnf.productsVererbung.Magazine;
import de.pritatia.ifi.eibnf.productsVererbung.Obst;
import de.pritatia.ifi.eibnf.productsVererbung.Product;
import de.pritatia.ifi.eibnf.productsVererbung.Waschmittel;

public class Kasse {

	public static void main(String args[]) {
		
		PriceUtils priceUtility = new PriceUtils();
		
		System.out.println("Variante mit Vererbung");
		Product javaMagazine = new Magazine();
		javaMagazine.price = 3.50;
		Product perwoll = new Waschmittel();
		perwoll.price = 5.00;
		Product apfel = new Obst();
		apfel.price = 0.80;
		
		// All three arguments are Products, so the Product overload is chosen: 3.50 + 5.00 + 0.80
		// = 9.30. The decimal separator follows the default locale.
		System.out.printf("%.2f", priceUtility.calculateSum(javaMagazine, perwoll, apfel));
		System.out.print("\n\n");
		
		System.out.println("Variante mit Schnittstellen");
		
		Buyable milka = new Schokolade();
		Buyable nimmZwei = new Bonbons();
		// These arguments pick the Buyable overload: 3.30 + 2.40 = 5.70.
		System.out.printf("%.2f", priceUtility.calculateSum(milka, nimmZwei));
				
	}
}
