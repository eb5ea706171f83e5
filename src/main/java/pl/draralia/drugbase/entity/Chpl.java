/*
 * Parcelable value holding an id, a drug name and a description, with equality over all three
 * fields.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Chpl implements Parcelable {
    private int gid;
    private String drugName;
    private String descr;

    public Chpl(int gid, String drugName, String descr) {
        this.gid = gid;
        this.drugName = drugName;
        this.descr = descr;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them (int, string, string);
     * changing one side without the other corrupts the unparcelled object.
     */
    protected Chpl(Parcel in) {
        gid = in.readInt();
        drugName = in.readString();
        descr = in.readString();
    }

    public static final Creator<Chpl> CREATOR = new Creator<Chpl>() {
        @Override
        public Chpl createFromParcel(Parcel in) {
            return new Chpl(in);
        }

        @Override
        public Chpl[] newArray(int size) {
            return new Chpl[size];
        }
    };

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * Compares all three fields, with null-safe string comparisons, so it stays consistent with
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Chpl chpl = (Chpl) o;
        if (gid != chpl.gid) return false;
        if (drugName != null ? !drugName.equals(chpl.drugName) : chpl.drugName != null)
            return false;
        return descr != null ? descr.equals(chpl.descr) : chpl.descr == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier, and a null string contributes 0. For
        // example, gid 2 with both strings null gives 2, then 62, then 1922.
        int result = gid;
        result = 31 * result + (drugName != null ? drugName.hashCode() : 0);
        result = 31 * result + (descr != null ? descr.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gid);
        dest.writeString(drugName);
        dest.writeString(descr);
    }
}
