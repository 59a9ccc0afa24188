package de.pritatia.ifi.pms.java.util.file;

/**
 * Eine Datei.
 */
public interface File {
    
    /**
     * Gibt die (Minimal-) Menge an Bytes zurück, die auf einmal ins File geschrieben bzw. gelesen werden kann.
     * @return die Menge an Bytes
     */
    int blocksize();
    
    /**
     * Slot-based methods address whole blocks of blocksize bytes.
     */
    void write(long slot, byte[] data);
   
    void write(long start, int length, byte[] data);
    
    /**
     * Writes several arrays spaced interval apart starting at offset.
     */
    void write(long offset, int interval, byte[][] data);
    
    byte[] read(long slot);
    
    byte[] read(long start, int length);

}
