/*
 * Wraps an ArrayList of Price rows with index-based insert, get and delete, parcels the whole
 * list, and converts it into a list of the utils library's Price model.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Prices implements Parcelable {
    private ArrayList<Price> table;

    public Prices() {
        table = new ArrayList<>();
    }

    /**
     * Pairs with the writeTypedList call in writeToParcel; each element is rebuilt through
     * Price.CREATOR.
     */
    protected Prices(Parcel in) {
        table = in.createTypedArrayList(Price.CREATOR);
    }

    public int Size() {
        return table.size();
    }

    public void Insert(Price p) {
        table.add(p);
    }

    public Price Get(int Position) {
        return table.get(Position);
    }

    public void Delete(int Position) {
        table.remove(Position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(table);
    }

    public static final Creator<Prices> CREATOR = new Creator<Prices>() {
        @Override
        public Prices createFromParcel(Parcel in) {
            return new Prices(in);
        }

        @Override
        public Prices[] newArray(int size) {
            return new Prices[size];
        }
    };

    /**
     * Copies each row field by field, in list order, into a new utils model Price whose
     * constructor takes the same five fields in the same order; an empty Prices gives an empty
     * list.
     */
    public static List<com.weldanor.utils.db.model.Price> convert(Prices data) {
        List<com.weldanor.utils.db.model.Price> converted = new ArrayList<>(data.Size());
        for (int i = 0; i < data.Size(); i++) {
            Price price = data.Get(i);
            converted.add(new com.weldanor.utils.db.model.Price(price.getXsName(), price.getXsDescr(), price.getValue(), price.getDName(), price.getXDescr()));
        }
        return converted;
    }
}
