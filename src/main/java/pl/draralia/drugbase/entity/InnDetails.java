/*
 * Holds four name strings (name, Polish name, Latin name, synonym), lets several entries be merged
 * into one through append, and passes between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR is what Android uses
 * to rebuild an instance from a Parcel.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.StringUtils;

public class InnDetails implements Parcelable {
    private String name = "";
    private String namePl = "";
    private String nameLatin = "";
    private String synonym = "";

    /**
     * Reads the fields in the order writeToParcel writes them; a field written as null comes back
     * null, replacing the empty-string default.
     */
    protected InnDetails(Parcel in) {
        name = in.readString();
        namePl = in.readString();
        nameLatin = in.readString();
        synonym = in.readString();
    }

    public InnDetails(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePl() {
        return namePl;
    }

    public void setNamePl(String namePl) {
        this.namePl = namePl;
    }

    public String getNameLatin() {
        return nameLatin;
    }

    public void setNameLatin(String nameLatin) {
        this.nameLatin = nameLatin;
    }

    public String getSynonym() {
        return synonym;
    }

    public void setSynonym(String synonym) {
        this.synonym = synonym;
    }

    /**
     * Merges one more entry field by field: a field that is blank (null, empty or whitespace)
     * takes the new value outright, otherwise the new value is joined after SEPARATOR. Example:
     * name "A" then append("B", ...) gives "A + B"; a blank argument is still joined, so "A + B"
     * with "" becomes "A + B + ".
     */
    public void append(String name, String namePl, String nameLatin, String synonym) {
        if (StringUtils.isBlank(this.name))
            this.name = name;
        else
            this.name = this.name.concat(SEPARATOR).concat(name);

        if (StringUtils.isBlank(this.namePl))
            this.namePl = namePl;
        else
            this.namePl = this.namePl.concat(SEPARATOR).concat(namePl);

        if (StringUtils.isBlank(this.nameLatin))
            this.nameLatin = nameLatin;
        else
            this.nameLatin = this.nameLatin.concat(SEPARATOR).concat(nameLatin);

        if (StringUtils.isBlank(this.synonym))
            this.synonym = synonym;
        else
            this.synonym = this.synonym.concat(SEPARATOR).concat(synonym);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(namePl);
        dest.writeString(nameLatin);
        dest.writeString(synonym);
    }

    public static final String SEPARATOR = " + ";

    public static final Creator<InnDetails> CREATOR = new Creator<InnDetails>() {
        @Override
        public InnDetails createFromParcel(Parcel in) {
            return new InnDetails(in);
        }

        @Override
        public InnDetails[] newArray(int size) {
            return new InnDetails[size];
        }
    };
}
