package de.pritatia.ifi.dbs.dm.algorithms.libsvm.lib;

import java.io.Serializable;

//
// svm_node
//
/**
 * The index and value fields are libsvm's; an index of -1 marks the end of a row, as
 * svm_problem.toString relies on.
 */
     public class svm_node extends libsvm.svm_node implements Serializable {

        public svm_node(int index, double value) {
            this.index = index;
            this.value = value;
        }

        public svm_node() {
            
        }
        
        
        /**
         * Return a copy of this node
         * 
         * @return The copy of this
         */
        public svm_node copy() {
            // Both fields are primitives, so the copy shares nothing with this node.
            svm_node copied = new svm_node();
            copied.index = index;
            copied.value = value;
            return copied;
        }
    };
