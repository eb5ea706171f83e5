/*
 * Parcelable record for one concrete drug variant that links to its group through gid. It carries
 * text fields such as dose, box, INN, ATC, dosage and leaflet, alongside nested parcelable objects
 * and a list of prices. Construction sets only id and name, and every other field is filled
 * through setters. Equality and hashing use only the id. The parcel constructor and writeToParcel
 * must list the fields in the same order.
 */
package pl.draralia.drugbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DrugVersion implements Parcelable {
    private int id;
    private int gid;
    private String groupName;
    private String name;
    private String dose;
    private String box;
    private String kind;
    private String inn;
    private String company;
    private String priceString;
    private Prices prices;
    /**
     * Typed from the external utils library and parcelled with its Price.CREATOR; kept separately
     * from the prices object above.
     */
    private List<com.weldanor.utils.db.model.Price> pricesList;
    private String description;
    private String atc;
    private String atcDescr;
    private Indication indication;
    /**
     * The explicit null initialisers match Java's default for fields anyway.
     */
    private String warnsIds = null;
    private String warns = null;
    private InnDetails innDetails = null;
    private String shortDosage;
    private String longDosage;
    private String road = null;
    private String leaflet;

    /**
     * Leaves gid at 0 and every other reference field null until its setter is called.
     */
    public DrugVersion(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The read order mirrors writeToParcel field for field: two ints, eight strings, a Prices
     * parcelable, the price list, three strings, an Indication, two strings, an InnDetails, then
     * four strings. Adding a field means inserting it at the same position on both sides.
     */
    protected DrugVersion(Parcel in) {
        id = in.readInt();
        gid = in.readInt();
        groupName = in.readString();
        name = in.readString();
        dose = in.readString();
        box = in.readString();
        kind = in.readString();
        inn = in.readString();
        company = in.readString();
        priceString = in.readString();
        // Each nested parcelable is read with its own class's loader; a null written by
        // writeParcelable comes back as null.
        prices = in.readParcelable(Prices.class.getClassLoader());
        // writeTypedList writes -1 for a null list, and createTypedArrayList then returns null, so
        // a null list survives the round trip.
        pricesList = in.createTypedArrayList(com.weldanor.utils.db.model.Price.CREATOR);
        description = in.readString();
        atc = in.readString();
        atcDescr = in.readString();
        indication = in.readParcelable(Indication.class.getClassLoader());
        warnsIds = in.readString();
        warns = in.readString();
        innDetails = in.readParcelable(InnDetails.class.getClassLoader());
        shortDosage = in.readString();
        longDosage = in.readString();
        road = in.readString();
        leaflet = in.readString();
    }

    public static final Creator<DrugVersion> CREATOR = new Creator<DrugVersion>() {
        @Override
        public DrugVersion createFromParcel(Parcel in) {
            return new DrugVersion(in);
        }

        @Override
        public DrugVersion[] newArray(int size) {
            return new DrugVersion[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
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

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public Prices getPrices() {
        return prices;
    }

    public void setPrices(Prices prices) {
        this.prices = prices;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public String getAtcDescr() {
        return atcDescr;
    }

    public void setAtcDescr(String atcDescr) {
        this.atcDescr = atcDescr;
    }

    public Indication getIndication() {
        return indication;
    }

    public void setIndication(Indication indication) {
        this.indication = indication;
    }

    public String getWarnsIds() {
        return warnsIds;
    }

    public void setWarnsIds(String warnsIds) {
        this.warnsIds = warnsIds;
    }

    public String getWarns() {
        return warns;
    }

    public void setWarns(String warns) {
        this.warns = warns;
    }

    public InnDetails getInnDetails() {
        return innDetails;
    }

    public void setInnDetails(InnDetails innDetails) {
        this.innDetails = innDetails;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getShortDosage() {
        return shortDosage;
    }

    public void setShortDosage(String shortDosage) {
        this.shortDosage = shortDosage;
    }

    public String getLongDosage() {
        return longDosage;
    }

    public void setLongDosage(String longDosage) {
        this.longDosage = longDosage;
    }

    public String getLeaflet() {
        return leaflet;
    }

    public void setLeaflet(String leaflet) {
        this.leaflet = leaflet;
    }

    /**
     * Returns the field's own list, so changes the caller makes are visible in this object.
     */
    public List<com.weldanor.utils.db.model.Price> getPricesList() {
        return pricesList;
    }

    public void setPricesList(List<com.weldanor.utils.db.model.Price> pricesList) {
        this.pricesList = pricesList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrugVersion drugVersion = (DrugVersion) o;
        // Only the id is compared; two versions with the same id but different prices or text are
        // equal, and hashCode returns the id to match.
        return id == drugVersion.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is passed on unchanged to the three nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(gid);
        dest.writeString(groupName);
        dest.writeString(name);
        dest.writeString(dose);
        dest.writeString(box);
        dest.writeString(kind);
        dest.writeString(inn);
        dest.writeString(company);
        dest.writeString(priceString);
        dest.writeParcelable(prices, flags);
        dest.writeTypedList(pricesList);
        dest.writeString(description);
        dest.writeString(atc);
        dest.writeString(atcDescr);
        dest.writeParcelable(indication, flags);
        dest.writeString(warnsIds);
        dest.writeString(warns);
        dest.writeParcelable(innDetails, flags);
        dest.writeString(shortDosage);
        dest.writeString(longDosage);
        dest.writeString(road);
        dest.writeString(leaflet);
    }


}
