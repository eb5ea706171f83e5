/*
 * Carries one refund indication between Android components. writeToParcel writes id, name and
 * descr in that order, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. The id travels in the parcel but no getter exposes it.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The refund indication of a drug version (xp: id, name, descr).
 */
public class Indication implements Parcelable {
    private final int id;
    private final String name;
    private final String descr;

    public Indication(int id, String name, String descr) {
        this.id = id;
        this.name = name;
        this.descr = descr;
    }

    /**
     * Reads must follow writeToParcel's order; swapping the two string reads would silently
     * exchange name and descr.
     */
    protected Indication(Parcel in) {
        id = in.readInt();
        name = in.readString();
        descr = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getDescr() {
        return descr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(descr);
    }

    /**
     * The static CREATOR field is what Parcelable needs to rebuild single instances and arrays.
     */
    public static final Creator<Indication> CREATOR = new Creator<Indication>() {
        @Override
        public Indication createFromParcel(Parcel in) {
            return new Indication(in);
        }

        @Override
        public Indication[] newArray(int size) {
            return new Indication[size];
        }
    };
}
