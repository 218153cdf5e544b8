/*
 * Wraps a list of strings so it can pass through a Parcel. It can be built from a list, a set,
 * varargs, or comma-separated text through parse. writeToParcel and the Parcel constructor use a
 * flag byte so that a null list survives the round trip.
 */
package com.cybelio.homeworkouts.model.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CollectionWrapper implements Parcelable {

    /**
     * May be null after reading a parcel written from a null list; toArray then throws.
     */
    public List<String> values;

    /**
     * Keeps the given list itself, not a copy.
     */
    public CollectionWrapper(List<String> values) {
        this.values = values;
    }

    public CollectionWrapper(Set<String> set) {
        this.values = new LinkedList<>(set);
    }

    public CollectionWrapper(String... values) {
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing items
        // throws.
        this.values = Arrays.asList(values);
    }

    /**
     * Input with a comma is split and each piece trimmed: "a, b ,c" gives [a, b, c]. Without a
     * comma, a non-empty string gives a one-item list and an empty one gives an empty list.
     * s must not be null.
     */
    public static CollectionWrapper parse(String s) {
        List<String> list;
        if (s.contains(",")) {
            // split drops trailing empty pieces but keeps inner ones: "a,,b," gives [a, "", b].
            String[] array = s.split(",");
            list = new ArrayList<>();
            for (String a : array) {
                list.add(a.trim());
            }
        } else {
            // This branch does not trim, so " a " stays " a ". The ArrayList copy keeps the result
            // mutable.
            list = !TextUtils.isEmpty(s) ? new ArrayList<>(Collections.singletonList(s)) : new ArrayList<>();
        }
        return new CollectionWrapper(list);
    }

    public String [] toArray() {
        return values.toArray(new String[values.size()]);
    }

    @Override
    public String toString() {
        return "CollectionWrapper" + "{ values=" + TextUtils.join(",", values) + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (values == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(values);
        }
    }

    public CollectionWrapper(Parcel in) {
        if (in.readByte() == 0x01) {
            // Read back as an ArrayList whatever list type was written.
            values = new ArrayList<String>();
            in.readList(values, String.class.getClassLoader());
        } else {
            values = null;
        }
    }

    public static final Creator<CollectionWrapper> CREATOR = new Creator<CollectionWrapper>() {
        @Override
        public CollectionWrapper createFromParcel(Parcel in) {
            return new CollectionWrapper(in);
        }

        @Override
        public CollectionWrapper[] newArray(int size) {
            return new CollectionWrapper[size];
        }
    };
}
