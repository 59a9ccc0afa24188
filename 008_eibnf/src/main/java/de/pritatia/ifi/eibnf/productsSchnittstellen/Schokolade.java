/*
 * Buyable with a fixed price of 3.30 and a weight of 100.
 */
package de.pritatia.ifi.eibnf.productsSchnittstellen;

import de.pritatia.ifi.eibnf.interfaces.Buyable;

public class Schokolade implements Buyable {

	@Override
	public double getPrice() {
		return 3.30;
	}

	@Override
	public double getGewicht() {
		return 100;
	}

}
