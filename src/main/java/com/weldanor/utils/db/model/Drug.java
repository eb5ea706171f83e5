package com.weldanor.utils.db.model;

import java.io.Serializable;

/**
 * The drug group a DrugVersion belongs to.
 */
public class Drug implements Serializable {
    private final int gid;

    public Drug(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return gid;
    }
}
