/*
 * Parcelable holder for a drug group's descriptive fields plus two boolean flags. Equality and
 * hashing use only the id, so the other fields can change without affecting set or map membership.
 * The booleans cross the parcel as single bytes.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Grupa leków zawiera informacje o podobnych lekach (o nazwie handlowej, firmie, ...)
 */
public class DrugGroup implements Parcelable {
    /** ID grupy */
    private int id;
    /** Nazwa leku (NH), będąca nazwą grupy */
    private String name;
    /**
     * Only getNameWithKind uses this field inside the class.
     */
    private String kind;
    /** Międzynarodowa nazwa niezastrzeżona (INN) */
    private String inn;
    /** Firma produkująca dany lek */
    private String company;
    /** Kod i nazwa grupy ATC */
    private String atc;
    /**
     * Both flags default to false and are parcelled as one byte each, 1 or 0.
     */
    private boolean special = false;
    private boolean withKind = false;

    public DrugGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the exact order writeToParcel writes: one int, five strings, then two bytes. Any
     * nonzero byte reads back as true.
     */
    private DrugGroup(Parcel in) {
        id = in.readInt();
        name = in.readString();
        kind = in.readString();
        inn = in.readString();
        company = in.readString();
        atc = in.readString();
        special = in.readByte() != 0;
        withKind = in.readByte() != 0;
    }

    public static final Creator<DrugGroup> CREATOR = new Creator<DrugGroup>() {
        @Override
        public DrugGroup createFromParcel(Parcel in) {
            return new DrugGroup(in);
        }

        @Override
        public DrugGroup[] newArray(int size) {
            return new DrugGroup[size];
        }
    };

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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isWithKind() {
        return withKind;
    }

    public void setWithKind(boolean withKind) {
        this.withKind = withKind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrugGroup drugGroup = (DrugGroup) o;
        // Only the id is compared, so two groups with the same id but different names are equal;
        // hashCode returns the id to match.
        return id == drugGroup.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(kind);
        dest.writeString(inn);
        dest.writeString(company);
        dest.writeString(atc);
        dest.writeByte((byte) (special ? 1 : 0));
        dest.writeByte((byte) (withKind ? 1 : 0));
    }

    /**
     * Formats null as the text "null", so a group named "A" without a kind yields "A (null)"; with
     * kind "B" it yields "A (B)".
     */
    public String getNameWithKind() {
        return String.format("%s (%s)", name, kind);
    }
}
