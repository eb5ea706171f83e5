package com.weldanor.utils.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One price of a drug version: the payment level label (xs name), the patient's payment as the
 * database gives it, the refund scope (d name) and the off-label text.
 */
public class Price implements Parcelable, Serializable {
    private final String xsName;
    private final String xsDescr;
    private final String value;
    private final String dName;
    private final String xDescr;

    public Price(String xsName, String xsDescr, String value, String dName, String xDescr) {
        this.xsName = xsName;
        this.xsDescr = xsDescr;
        this.value = value;
        this.dName = dName;
        this.xDescr = xDescr;
    }

    protected Price(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getPriceLabel() {
        return xsName;
    }

    public String getValueOryginal() {
        return value;
    }

    /**
     * The payment as a number: "12.50" or "12,50" gives 12.5; "X", "-" or no value give 0.
     */
    public double getValue() {
        return NumberUtils.toDouble(StringUtils.replace(value, ",", "."));
    }

    public String getdName() {
        return dName;
    }

    public String getxDescr() {
        return xDescr;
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

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    /**
     * Orders prices from the smallest refund to the largest: the highest payment first (the full
     * price), free levels last; equal payments by label.
     */
    public static class RefundComparator implements Comparator<Price> {
        private static final RefundComparator INSTANCE = new RefundComparator();

        public static Comparator<? super Price> instance() {
            return INSTANCE;
        }

        @Override
        public int compare(Price p1, Price p2) {
            int byValue = Double.compare(p2.getValue(), p1.getValue());
            return byValue != 0 ? byValue : StringUtils.compare(p1.getPriceLabel(), p2.getPriceLabel());
        }
    }
}
