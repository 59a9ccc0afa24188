/*
 * Buyable with a fixed price of 2.40 and a weight of 0.
 */
package de.pritatia.ifi.eibnf.productsSchnittstellen;

import de.pritatia.ifi.eibnf.interfaces.Buyable;

public class Bonbons implements Buyable {

	@Override
	public double getPrice() {
		return 2.40;
	}

	@Override
	public double getGewicht() {
		return 0;
	}

}
