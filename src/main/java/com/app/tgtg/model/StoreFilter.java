package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Filter applied to lists of stores.
 */
public class StoreFilter implements Parcelable {
    /**
     * Show Only available filter
     */
    public boolean showOnlyAvailable = false;

    /**
     * Hour of start time filter
     */
    public int startHour = 0;


    /**
     * Minute of start time filter
     */
    public int startMinute = 0;

    /**
     * Hour of end time filter
     */
    public int endHour = 24;


    /**
     * Minute of end time filter
     */
    public int endMinute = 0;

    /**
     * Category filter
     */
    public int category = 0;

    /**
     * Search text
     */

    @NonNull
    public String searchText = "";

    /**
     * check if any filter is applied.
     * Time filter does not count with the default value.
     * The search text is not taken into account.
     */
    public boolean isActive() {
        // Defaults are 0:00 to 24:00 and category 0. Any other value, such as an end of 23:59,
        // makes the filter active.
        return showOnlyAvailable || startHour != 0 || startMinute != 0 || endHour != 24 || endMinute != 0 || category != 0;
    }

    /**
     * Check if text is available.
     */
    public boolean hasSearchText() {
        return !searchText.isEmpty();
    }

    /**
     * Return start time as "hour:minute".
     */
    @NonNull
    public String getStartTime() {
        // No zero padding, so hour 9 and minute 5 give "9:5", and the default end gives "24:0".
        return startHour + ":" + startMinute;
    }

    /**
     * Return end time as "hour:minute".
     */
    @NonNull
    public String getEndTime() {
        return endHour + ":" + endMinute;
    }

    @NonNull
    @Override
    public String toString() {
        return "ShowOnlyAvailable: " + showOnlyAvailable + ", time: " + getStartTime() + " - " + getEndTime() + ", category: " + category;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StoreFilter)) return false;
        StoreFilter filter = (StoreFilter) o;
        // Unlike isActive, this also compares searchText. Two filters that are both inactive can
        // still differ.
        return showOnlyAvailable == filter.showOnlyAvailable &&
                startHour == filter.startHour &&
                startMinute == filter.startMinute &&
                endHour == filter.endHour &&
                endMinute == filter.endMinute &&
                category == filter.category &&
                searchText.equals(filter.searchText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(showOnlyAvailable, startHour, startMinute, endHour, endMinute, category, searchText);
    }

    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so this never throws CloneNotSupportedException.
        return copy();
    }

    /**
     * Create and populate new copy of object.
     *
     * @return copied object
     */

    @NonNull
    public StoreFilter copy() {
        // The copy shares the same immutable searchText String.
        return new StoreFilter(showOnlyAvailable, startHour, startMinute, endHour, endMinute, category, searchText);
    }

    /**
     * Default Constructor
     */

    public StoreFilter() {
    }

    /**
     * Create a StoreFilter with the given values.
     *
     * @param showOnlyAvailable false by default
     * @param startHour         0 by default
     * @param startMinute       0 by default
     * @param endHour           24 by default
     * @param endMinute         0 by default
     * @param category          0 by default
     * @param searchText        empty by default
     */
    public StoreFilter(boolean showOnlyAvailable, int startHour, int startMinute, int endHour, int endMinute, int category, @NonNull String searchText) {
        this.showOnlyAvailable = showOnlyAvailable;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.category = category;
        this.searchText = searchText;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, start minute before start hour.
     * Both methods must change together, or values land in the wrong fields.
     */
    protected StoreFilter(Parcel in) {
        startMinute = in.readInt();
        startHour = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        category = in.readInt();
        showOnlyAvailable = in.readByte() != 0;
        searchText = in.readString();
    }

    public static final Creator<StoreFilter> CREATOR = new Creator<StoreFilter>() {
        @Override
        public StoreFilter createFromParcel(Parcel in) {
            return new StoreFilter(in);
        }

        @Override
        public StoreFilter[] newArray(int size) {
            return new StoreFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startMinute);
        dest.writeInt(startHour);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeInt(category);
        // One byte, 1 for true. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (showOnlyAvailable ? 1 : 0));
        dest.writeString(searchText);
    }
}
