/*
 * Factory that takes a tuple as its resource and can also build with no resource at all.
 */
package de.pritatia.ifi.pms.java.util.factory;

import de.pritatia.ifi.pms.java.util.tupel.Tupel;

/**
 * Ohne Quellobjekt.
 * @param <ProductType> 
 */
public interface SimpleFactory<ProductType> extends Factory<ProductType, Tupel<?>> {

    @Override
    ProductType make(Tupel<?> resource);
        
    ProductType make();

}
