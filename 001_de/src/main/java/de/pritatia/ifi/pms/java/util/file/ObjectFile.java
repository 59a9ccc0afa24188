package de.pritatia.ifi.pms.java.util.file;

/**
 * Eine objektorientierte Datei.
 * Sie erlaubt das Schreiben und lesen an bestimmten logischen Positionen (d.h. ohne Bytes berechnen zu müssen).
 * @param <Type> 
 */
public interface ObjectFile<Type> {
    
    Class<Type> type();
    
    /**
     * Positions are logical slots, so callers need not compute byte offsets.
     */
    void write(long slot, Type value);
   
    void write(long offset, Type[] data);
    
    Type read(long slot);
    
    Type read(long offset, int interval);

}
