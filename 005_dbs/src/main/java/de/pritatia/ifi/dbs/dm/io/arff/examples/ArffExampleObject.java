/*
 * Example bean carrying one record's values as fields, each readable through a getter tagged with
 * an ArffData position. The defaults let the no-argument constructor produce a complete record.
 * The pos values run 0 to 5 out of declaration order: getRotation sits between getClassNr and getX
 * but carries pos 4.
 */
package de.pritatia.ifi.dbs.dm.io.arff.examples;

import de.pritatia.ifi.dbs.dm.io.arff.ArffData;
import de.pritatia.ifi.dbs.dm.io.arff.ArffRelation;

@ArffRelation("TestDb")
public class ArffExampleObject {
    private String key = "myKeyId";
    private int classId = 1;
    private int x = 4711;
    private int y = 8;
    private double rotation = 1.43;
    private double[] data1 = {0.1, 0.2};

    public ArffExampleObject() {
    }

    /**
     * Takes the class number first and the rotation as d2, so argument order differs from both
     * field order and pos order. The d1 array is stored as passed, not copied.
     */
    public ArffExampleObject(int cid, String key, int x, int y, double d2, double[] d1) {
        this.classId = cid;
        this.key = key;
        this.x = x;
        this.y = y;
        this.rotation = d2;
        this.data1 = d1;
    }

    @ArffData(pos = 0)
    public String getKey() {
        return key;
    }

    @ArffData(pos = 1)
    public int getClassNr() {
        return classId;
    }

    @ArffData(pos = 4)
    public double getRotation() {
        return rotation;
    }

    @ArffData(pos = 2)
    public int getX() {
        return x;
    }

    @ArffData(pos = 3)
    public int getY() {
        return y;
    }

    /**
     * The only getter that sets name and size; size matches the two-element default array.
     */
    @ArffData(name = "dataArray", size = 2, pos = 5)
    public double[] getData(){
        return data1;
    }

}
