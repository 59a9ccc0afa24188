package de.pritatia.ifi.pms.cep.event_mill.execution.scheduler.max_progress.topological;

/**
 * Directed graph stored as an adjacency matrix; a repeated edge is stored only once.
 */
public class SortGraph {

    private int[][] graph;

    public SortGraph(int size) {
        graph = new int[size][size];
    }

    public void addEdge(int from, int to) {
        graph[from][to] = 1;
    }

    /**
     * Counts incoming edges by scanning column i, which is O(n) per call.
     */
    public int edgesIn(int i) {
        int sum = 0;
        for (int j = 0; j < graph.length; j++) {
            sum += graph[j][i];
        }

        return sum;

    }

    public boolean hasEdge(int from, int to) {
        return graph[from][to] != 0;
    }

    public int size() {
        return graph.length;
    }



    /**
     * Kahn's algorithm: nodes with no incoming edges are emitted in FIFO order. If the graph has a
     * cycle, the nodes on it are never queued and their result slots stay 0.
     */
    public static int[] topologicSort(SortGraph g) throws QueueEmptyException {
        System.out.println("######## TOPOLOGICAL SORT START ##########");
        System.out.println("Grapsize: " + g.size());
        LinkedQueue q = new LinkedQueue();
        int[] result = new int[g.size()];
        int[] inCount = new int[g.size()];
        // The index is 1-based, so result[i - 1] is the next free slot.
        int i = 1;
        //Aufsammeln aller Knoten, die keinen Eingangsgrad haben.
        for (int j = 0; j < g.size(); j++) {
            inCount[j] = g.edgesIn(j);
            if (inCount[j] == 0) {
                q.enqueue(new Integer(j));
            }
        }

        System.out.print("InCount: ");
        for (int j = 0; j < inCount.length; j++) {
            System.out.print(inCount[j] + ", ");
        }
        while (!q.isEmpty()) {
            Integer u = (Integer) q.dequeue();
            result[i - 1] = u;

            i++;
            /*
             * Wir wollen jetzt alle Kanten betrachten, die von u rausgehen. g.hasEdge(u, w) überprüft,
             * ob eine Kante existiert, die von u nach w führt.
             */
            for (int w = 0; w < g.size(); w++) {
                if (g.hasEdge(u, w)) {
                    // Removing u's outgoing edge can free w; it is queued at the moment its
                    // remaining in-degree reaches zero.
                    inCount[w] -= 1;
                    //Fügt alle Knoten, die dadurch keinen Eingangsgrad mehr haben, zur Queue hinzu
                    if (inCount[w] == 0) {
                        q.enqueue(new Integer(w));
                    }
                }
            }
        }
        System.out.println("######## TOPOLOGICAL SORT END  ##########");
        return result;
    }

}
