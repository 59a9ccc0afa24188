package de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib;

import java.io.Serializable;
import java.util.Arrays;

//
// svm_problem
//
/**
 * The fields l, y and x are libsvm's: l is the instance count; y and x should hold at least l
 * entries.
 */
public class svm_problem extends libsvm.svm_problem implements Serializable {

    /**
     * return a copy of thiz svm_problem with copied arrays
     * @return svm_problem
     */
    public svm_problem copy() {
        svm_problem prob = new svm_problem();
        int i;

        prob.l = this.l;
        prob.x = new svm_node[x.length][];
        for (i = 0; i < this.x.length; i++) {
            // Row arrays are new, but the svm_node objects inside are shared with this problem.
            prob.x[i] = Arrays.copyOf(x[i], x[i].length);
        }
        // y is cut or zero-padded to exactly l entries, while x keeps its full length.
        prob.y = Arrays.copyOf(y, l);

        return prob;
    }

    /**
     * Using all parameters to create a string representation of that object
     * @return string representation
     */
    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        int j = 0, i = 0;
        for (i = 0; i < this.l; i++) {
            j = 0;
            str.append(i + " - " + y[i] + ":");
            // A row ends at its array end or at the first -1 index.
            while (j < x[i].length && x[i][j].index != -1) {
                str.append(" " + x[i][j].index + ":" + x[i][j].value);
                j++;
            }
            str.append("\n");
        }
        return str.toString();
    }
};
