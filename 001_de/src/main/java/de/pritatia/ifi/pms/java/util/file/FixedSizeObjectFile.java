package de.pritatia.ifi.pms.java.util.file;

/**
 * Bietet Zugriff auf Objekte mit fester Größe. 
 */
public interface FixedSizeObjectFile<Type> extends ObjectFile<Type>{
    
    /**
     * Size of each stored object, fixed for all slots.
     */
    int objectSize();
    
}
