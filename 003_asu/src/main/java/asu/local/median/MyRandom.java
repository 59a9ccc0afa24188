package asu.local.median;

import java.util.Random;

/**
 * Random source of the trajectory generator and the crosses.
 */
public class MyRandom extends Random {
	/**
	 * Random is Serializable, so the subclass fixes its own serial version.
	 */
	private static final long serialVersionUID = 1L;
}
