/*
 * Thin wrapper over a raw ArrayList that stores Description items and casts them back on
 * retrieval.
 */
package pl.draralia.drugbase.entity;

import java.util.ArrayList;

public class Descriptions {
    private ArrayList table;

    public Descriptions() {
        table = new ArrayList();
    }

    public int Size() {
        return table.size();
    }

    public void Insert(Description p) {
        table.add(p);
    }

    /**
     * An index outside 0..Size()-1 throws IndexOutOfBoundsException from the list.
     */
    public Description Get(int m) {
        return (Description) table.get(m);
    }

    public void Delete(int m) {
        table.remove(m);
    }
}
