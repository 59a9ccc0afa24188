/*
 * Immutable interval whose public begin and end fields carry attribute names via DuraAttribute.
 */
package de.pritatia.ifi.pms.cep.benchmark.linearroad.type;

public class TimeInterval implements DuraType {
    @DuraAttribute(name = "begin") public final long begin;
    @DuraAttribute(name = "end") public final long end;
    public TimeInterval(long  begin, long  end) {

        this.begin = begin;
	this.end = end;
	
    }
    @DuraConstructor
    public TimeInterval(){
	// Both bounds default to -1.
	begin = -1;
	end = -1;
    }
}
