/*
 * Mutable holder for one examination description row, filled field by field through setters; there
 * is no constructor with arguments and no checking of values.
 */
package pl.draralia.drugbase.db;

/**
 * One description row of an examination (mobile_examination + mobile_examination_descr).
 */
public class Examination {
    private int id;
    private String name;
    private int examinationId;
    private String descr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(int examinationId) {
        this.examinationId = examinationId;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
