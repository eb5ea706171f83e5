/*
 * Carries one price row as five strings and passes it between Android components as a Parcelable;
 * Prices keeps a list of these and converts them to the utils model Price. The Parcel constructor
 * and writeToParcel use the same five-field order, which the public constructor's argument order
 * also follows.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {
    private String xsName;
    private String xsDescr;
    private String value;
    private String dName;
    private String xDescr;

    public Price(String xsName, String xsDescr, String value, String dName, String xDescr) {
        this.xsName = xsName;
        this.xsDescr = xsDescr;
        this.value = value;
        this.dName = dName;
        this.xDescr = xDescr;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two lines here would silently
     * swap those fields after unparceling.
     */
    protected Price(Parcel in) {
        xsName = in.readString();
        xsDescr = in.readString();
        value = in.readString();
        dName = in.readString();
        xDescr = in.readString();
    }

    public String getXsName() {
        return xsName;
    }

    public void setXsName(String xsName) {
        this.xsName = xsName;
    }

    public String getXsDescr() {
        return xsDescr;
    }

    public void setXsDescr(String xsDescr) {
        this.xsDescr = xsDescr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDName() {
        return dName;
    }

    public void setDName(String dName) {
        this.dName = dName;
    }

    public String getXDescr() {
        return xDescr;
    }

    public void setXDescr(String xDescr) {
        this.xDescr = xDescr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xsName);
        dest.writeString(xsDescr);
        dest.writeString(value);
        dest.writeString(dName);
        dest.writeString(xDescr);
    }

    /**
     * Used by Parcel readers such as createTypedArrayList in Prices to rebuild each Price from its
     * parcelled fields.
     */
    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
