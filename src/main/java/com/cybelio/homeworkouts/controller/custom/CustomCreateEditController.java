/*
 * Holds the state of the screen that creates or edits a custom workout: the workout, its change
 * action, its exercise list, its optional reminder and the list rows shown. The rows are
 * ItemWrappers, where type 22 marks the reminder and type 50 marks an exercise. writeToParcel does
 * not write the rows, so after a restore they are rebuilt from the exercises and the reminder.
 * updateReminder keeps the held reminder, its saved copy and the first row in step, and returns
 * the row index to refresh.
 */
package com.cybelio.homeworkouts.controller.custom;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Log2;
import app.home.ReminderRepository;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.room.entity.base.BaseEntity;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import ui.adapter.ItemWrapper;

import action.ChangeAction;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CustomCreateEditController implements SaveInstanceController {

    public final CustomWorkout workout;
    public final ChangeAction settings;
    /**
     * The parcel does not carry this list, so any row added here outside the Parcel constructor is
     * lost on restore.
     */
    public final LinkedList<ItemWrapper> models = new LinkedList<>();
    public List<CustomExercise> exercises;
    public Reminder reminder;
    public boolean hasInputError = false;

    public CustomCreateEditController(CustomWorkout workout, ChangeAction changeAction) {
        this.workout = workout;
        this.settings = changeAction;
    }

    /**
     * Logs the workout, the reminder, the rows and the exercises. exercises must be non-null, and
     * every row that is not type 22 must hold a CustomExercise, or the cast fails.
     */
    public void dump() {
        Log2.info("Dump models & exercises. Start...");

        Log2.infoFormatted("Custom workout. Name: %s. Reminder: %s. ",
                workout.getName(),
                workout.getReminderUuid());

        Log2.infoFormatted("Reminder. Exist: %s. Name: %s",
                reminder != null,
                reminder != null ? reminder.getName() : "null");

        Log2.infoFormatted("Base model size: %d.", models.size());
        for (ItemWrapper wrap : models) {
            int type = wrap.type;
            // 22 is the reminder item type
            if (type == 22) {
                Log2.info("Dump models. Reminder");
            } else {
                CustomExercise ce = (CustomExercise) wrap.item;
                Log2.infoFormatted("Dump models: %s", ce.getName());
            }
        }

        Log2.infoFormatted("Custom exercises size: %d.", exercises.size());
        for (CustomExercise exercise : exercises) {
            Log2.infoFormatted("Dump exercises: %s", exercise.getName());
        }

        Log2.info("Dump models & exercises. End...");
    }

    /**
     * The list counts as full at 28 exercises, and a null list is never full.
     */
    public boolean isExerciseListFull() {
        return exercises != null && exercises.size() >= 28;
    }

    /**
     * Returns the position of the first row whose BaseEntity has this uuid, counting rows of every
     * type. When no row matches it also returns 0, the same value as a match on the first row.
     */
    public final int indexOfUuid(String uuid) {
        int index = 0;
        for (ItemWrapper w : models) {
            Object item = w.item;
            if (item instanceof BaseEntity) {
                BaseEntity ce = (BaseEntity) item;
                if (ce.getUuid().equals(uuid)) {
                    return index;
                }
            }
            index++;
        }

        return 0;
    }

    public boolean hasModels() {
        return !models.isEmpty();
    }

    public int modelCount() {
        return models.size();
    }

    /**
     * Copies the given reminder into the held one with updateLocal and saves it, then pushes the
     * held values into the first row's reminder. Returns 0 when no reminder is held. Also returns
     * 0 when there are no rows, though the save has still run in that case. Otherwise returns the
     * held reminder's row index, which is 0 when the reminder row comes first.
     */
    public int updateReminder(Reminder reminder) {
        if (this.reminder == null) {
            Log2.error("Reminder is not defined!");
            return 0;
        }

        this.reminder.updateLocal(reminder);
        ReminderRepository.Holder.INSTANCE
                .save(this.reminder, null);

        if (models.isEmpty()) {
            Log2.error("Model is not defined!");
            return 0;
        }

        Object obj = models.get(0).item;
        if (obj instanceof Reminder) {
            ((Reminder) obj).updateLocal(this.reminder);
        } else {
            Log2.error("Firs item is not a reminder to update!");
        }

        int result = indexOfUuid(this.reminder.getUuid());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.settings);
        dest.writeValue(this.workout);
        // A flag byte marks whether the list exists, so the Parcel constructor can tell a null
        // list apart from an empty one.
        if (this.exercises == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(this.exercises);
        }
        dest.writeValue(this.reminder);
    }

    private CustomCreateEditController(Parcel in) {
        this.settings = (ChangeAction) in.readValue(ChangeAction.class.getClassLoader());
        this.workout = (CustomWorkout) in.readValue(CustomWorkout.class.getClassLoader());
        if (in.readByte() == 0x01) {
            this.exercises = new LinkedList<>();
            in.readList(this.exercises, CustomExercise.class.getClassLoader());
            // The restored exercises are put back into CustomExercise.Sorter order.
            Collections.sort(this.exercises, new CustomExercise.Sorter());
        } else {
            this.exercises = null;
        }
        this.reminder = (Reminder) in.readValue(Reminder.class.getClassLoader());
        // The rows are rebuilt as ExerciseListObserver builds them: the reminder (22) first, then
        // the exercises (50).
        if (this.exercises != null) {
            if (this.reminder != null) {
                models.add(new ItemWrapper<>(this.reminder, 22));
            }
            models.addAll(ItemWrapper.wrapAll(50, this.exercises));
        }
    }

    public static final Parcelable.Creator<CustomCreateEditController> CREATOR = new Parcelable.Creator<CustomCreateEditController>() {
        @Override
        public CustomCreateEditController createFromParcel(Parcel source) {
            return new CustomCreateEditController(source);
        }

        @Override
        public CustomCreateEditController[] newArray(int size) {
            return new CustomCreateEditController[size];
        }
    };
}
