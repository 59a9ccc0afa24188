/*
 * Subclass that inherits all six parent getters and adds two constant-valued ones at pos 50 and
 * 55, above the parent's 0 to 5.
 */
package de.pritatia.ifi.dbs.dm.io.arff.examples;

import de.pritatia.ifi.dbs.dm.io.arff.ArffData;
import de.pritatia.ifi.dbs.dm.io.arff.ArffRelation;

@ArffRelation("TestDb2")
public class ArffExampleObject2 extends ArffExampleObject {


    @ArffData(name = "neuerName", pos = 55)
    public String getFoo() {
        return "sub type";
    }

    @ArffData(name="boolValue", pos=50)
    public boolean isSet() {
        return true;
    }
}
