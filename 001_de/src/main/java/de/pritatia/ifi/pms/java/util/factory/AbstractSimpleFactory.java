/*
 * Factory base that ignores the resource tuple, so both make overloads build their product through
 * the parameterless make.
 */
package de.pritatia.ifi.pms.java.util.factory;

import de.pritatia.ifi.pms.java.util.tupel.Tupel;

/**
 * Factory ohne Quellobjekt.
 * @param <ProductType> 
 */
public abstract class AbstractSimpleFactory<ProductType> implements SimpleFactory<ProductType> {

    @Override
    public ProductType make(Tupel<?> resource) {
        return make();
    }
    
    @Override
    public abstract ProductType make();
    
}
