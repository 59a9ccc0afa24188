/*
 * Contract for building products of a declared class from a resource.
 */
package de.pritatia.ifi.pms.java.util.factory;

/**
 * Eine Factoryschnittstelle.
 */
public interface Factory<ProductType, ResourceType> {
    
    Class<ProductType> productType();
    
    ProductType make(ResourceType resource);

}
