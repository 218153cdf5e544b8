/*
 * Holds the reminder screen's state so it survives instance saving. Only the reminders go into the
 * parcel. When the parcel is read back through CREATOR, the list rows are rebuilt from them.
 */
package com.cybelio.homeworkouts.controller.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ui.adapter.ItemWrapper;

/**
 * The reminders of the reminder screen and their list rows (type 22), kept in the same order.
 */
public class ReminderController implements SaveInstanceController {

    public final List<Reminder> reminders = new ArrayList<>();
    /**
     * With the public constructor both lists start empty. Outside the parcel constructor, nothing
     * here fills items from reminders.
     */
    public final LinkedList<ItemWrapper> items = new LinkedList<>();

    public ReminderController() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the reminders are written, so the parcel constructor must read exactly one list
        // back and derive the rows itself.
        dest.writeList(this.reminders);
    }

    /**
     * The rows are rebuilt from the reminders read back.
     */
    private ReminderController(Parcel in) {
        in.readList(this.reminders, Reminder.class.getClassLoader());
        this.items.addAll(ItemWrapper.wrapAll(22, this.reminders));
    }

    public static final Parcelable.Creator<ReminderController> CREATOR = new Parcelable.Creator<ReminderController>() {
        @Override
        public ReminderController createFromParcel(Parcel source) {
            return new ReminderController(source);
        }

        @Override
        public ReminderController[] newArray(int size) {
            return new ReminderController[size];
        }
    };
}
