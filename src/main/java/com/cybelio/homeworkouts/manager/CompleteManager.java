/*
 * Holds one category's completion records and groups them by difficulty. setCompletes stores the
 * list and calls regroup. For every value of Difficulty.list(), regroup rebuilds both maps: the
 * records with that difficulty, and how many of the category's session uuids have at least one of
 * them. The maps are not parceled; the Parcel constructor rebuilds them by calling regroup after
 * reading the category and the list.
 */
package com.cybelio.homeworkouts.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import types.Difficulty;

public class CompleteManager implements Parcelable {

    public final Category category;
    public List<Complete> completes;

    /**
     * After regroup every difficulty has an entry, an empty list when no record matches.
     */
    public final transient Map<Difficulty, List<Complete>> completesByDifficulty;
    public final transient Map<Difficulty, Integer> countsByDifficulty;

    /**
     * Leaves both maps empty; they fill only once setCompletes or regroup is called.
     */
    public CompleteManager(Category category) {
        this.category = category;
        completesByDifficulty = new HashMap<>();
        countsByDifficulty = new HashMap<>();
    }

    public final void regroup() {
        countsByDifficulty.clear();
        completesByDifficulty.clear();

        // Dereferenced directly, so category, its sessions and their values list must not be null.
        List<String> sessionUuids = category.getSessions().values;

        List<Complete> list;

        boolean has;

        for (Difficulty d : Difficulty.list()) {
            list = new ArrayList<>();

            if (completes != null) {
                for (Complete c : completes) {
                    if (c.getDifficulty() == d) {
                        list.add(c);
                    }
                }
            }

            completesByDifficulty.put(d, list);

            // A session counts once however many records it has: sessions [A, B, C] with records
            // for A, A and C give 2. A uuid listed twice among the sessions counts twice.
            int count = 0;

            // number of sessions with at least one complete of this difficulty
            for (String s : sessionUuids) {
                has = false;

                for (Complete c : list) {
                    if (s.equals(c.getSessionUuid())) {
                        has = true;
                        break;
                    }
                }

                if (has) {
                    count++;
                }
            }

            countsByDifficulty.put(d, count);
        }
    }

    public void setCompletes(List<Complete> completes) {
        // null is replaced by an empty list, so regroup then yields empty lists and zero counts.
        this.completes = completes == null ? new ArrayList<>() : completes;
        regroup();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(category);
        // The flag byte tells the Parcel constructor whether a list follows. A null list comes
        // back null; an empty one comes back empty.
        if (completes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(completes);
        }
    }

    private CompleteManager(Parcel in) {
        category = (Category) in.readValue(Category.class.getClassLoader());
        if (in.readByte() == 0x01) {
            completes = new ArrayList<Complete>();
            in.readList(completes, Complete.class.getClassLoader());
        } else {
            completes = null;
        }
        // The maps must exist before regroup, which clears and refills them.
        completesByDifficulty = new HashMap<>();
        countsByDifficulty = new HashMap<>();
        regroup();
    }

    public static final Creator<CompleteManager> CREATOR = new Creator<CompleteManager>() {
        @Override
        public CompleteManager createFromParcel(Parcel in) {
            return new CompleteManager(in);
        }

        @Override
        public CompleteManager[] newArray(int size) {
            return new CompleteManager[size];
        }
    };
}
