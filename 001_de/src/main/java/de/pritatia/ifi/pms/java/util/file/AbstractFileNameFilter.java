/*
 * File filter that decides by the file's path string, which it passes to the string-based accepts.
 */
package de.pritatia.ifi.pms.java.util.file;

import de.pritatia.ifi.pms.java.util.filter.AbstractFilter;

/**
 * Filtert Datein bezüglich ihrer Namen.
 */
public abstract class AbstractFileNameFilter extends AbstractFilter<java.io.File>{
    
    public abstract boolean accepts(String fileName);

    @Override
    public boolean accepts(java.io.File element) {
        return accepts(element.getPath());
    }
    
}
