package com.weldanor.utils.db.model;

import java.io.Serializable;

/**
 * One version (strength and pack) of a drug, as a barcode finds it. Serializable, because the
 * scanner keeps its history in intents and bundles.
 */
public class DrugVersion implements Serializable {
    private final Integer vid;
    private final String versionName;
    private final Drug drug;

    public DrugVersion(Integer vid, String versionName, Drug drug) {
        this.vid = vid;
        this.versionName = versionName;
        this.drug = drug;
    }

    public Integer getVid() {
        return vid;
    }

    public String getVersionName() {
        return versionName;
    }

    public Drug getDrug() {
        return drug;
    }
}
