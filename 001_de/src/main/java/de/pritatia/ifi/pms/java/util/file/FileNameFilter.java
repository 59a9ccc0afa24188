/*
 * File name filter that hands each path check to a nested string filter; simpleframework XML fills
 * that filter from the element named filter.
 */
package de.pritatia.ifi.pms.java.util.file;

import de.pritatia.ifi.pms.java.util.filter.Filter;

import org.simpleframework.xml.Element;

public class FileNameFilter extends AbstractFileNameFilter{

    @Element(name = "filter")
    public final Filter<String> fileNameFilter;
    
    public FileNameFilter(@Element(name = "filter") Filter<String> fileNameFilter){
        this.fileNameFilter = fileNameFilter;
    }
    
    @Override
    public boolean accepts(String file) {
        return fileNameFilter.accepts(file);
    }
    
}
