package com.cybelio.homeworkouts.controller.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.database.CollectionWrapper;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.home.workouts.professional.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.home.KeyJoiner;
import app.log.Log2;
import app.session.SessionSource;
import app.util.AssetPaths;
import app.util.ServiceLocator;
import controller.observer.AdditionalEquipmentObserver;
import controller.observer.AdditionalMusclesObserver;
import database.task.QueryTask;
import report.LoadErrorReporter;
import section.SectionData;
import types.Difficulty;
import ui.adapter.ItemWrapper;

/**
 * State of the sessions screen for one category and difficulty: the sessions, the current one
 * (workout) with its ordered exercises, and the muscles and equipment those exercises use.
 */
public class SessionsController implements SaveInstanceController {

    public final Category category;
    public final Difficulty difficulty;
    public final ArrayList<Session> sessions = new ArrayList<>();
    /**
     * Exercises of the current session in their order; emptied when another session is chosen.
     */
    public List<Exercise> exercises = new LinkedList<>();
    /**
     * Null until loaded for the current exercises.
     */
    public List<Muscle> additionalMuscles;
    public List<Equipment> additionalEquipment;
    public SessionSource source;
    /**
     * The current session.
     */
    public Session workout;
    /**
     * The calendar day last chosen, shown as the title in the calendar view.
     */
    public Date date;
    public final DateFormat dateFormat = AssetPaths.dateFormat;
    /**
     * Calendar marks of completed days. Not parceled.
     */
    public List<Event> completeEvents;

    /**
     * The view (grid or calendar) starts as the user last chose it.
     */
    public SessionsController(Category category, Difficulty difficulty) {
        this.category = category;
        this.difficulty = difficulty;
        KeyJoiner joiner = KeyJoiner.instance;
        String stored = joiner.store.get(joiner.join("com.home.workouts.professional.session.view.key"),
                SessionSource.SESSIONS_GRID.name());
        this.source = SessionSource.valueOf(stored);
    }

    public Session getCurrentSession() {
        return workout;
    }

    /**
     * Makes selected the current session. A null selection takes the session stored for this
     * category and difficulty, else the first one not completed, else the first. The choice is
     * stored under the category and difficulty key, which a reset removes.
     */
    public Session switchSession(Session current, Session selected) {
        KeyJoiner joiner = KeyJoiner.instance;
        String key = joiner.join(category.getUuid(), difficulty.getValue());
        Session target = selected;
        if (target == null) {
            String storedUuid = joiner.store.get(key, "");
            for (Session session : sessions) {
                if (session.getUuid().equals(storedUuid)) {
                    target = session;
                    break;
                }
            }
        }
        if (target == null) {
            for (Session session : sessions) {
                if (!session.isCompleted()) {
                    target = session;
                    break;
                }
            }
        }
        if (target == null) {
            target = sessions.get(0);
        }
        if (current != null) {
            current.setSelected(false);
        }
        target.setSelected(true);
        if (target != workout) {
            // Exercises, muscles and equipment belong to one session and load again.
            exercises = new LinkedList<>();
            additionalMuscles = null;
            additionalEquipment = null;
        }
        workout = target;
        joiner.store.put(key, target.getUuid());
        return target;
    }

    public boolean hasCompletedSessions() {
        for (Session session : sessions) {
            if (session.isCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Goes on with the exercises already held: muscles and equipment are queried only when missing.
     */
    public void loadCachedAdditionalInfo(Observer callback) {
        loadNextStep(callback);
    }

    /**
     * Starts the additional info of freshly ordered exercises.
     */
    public void loadSessions(Observer callback) {
        additionalMuscles = null;
        additionalEquipment = null;
        loadNextStep(callback);
    }

    /**
     * Queries the next missing part (muscles, then equipment) of the current exercises; when
     * both are there, the callback gets the info sections.
     */
    public void loadNextStep(Observer callback) {
        if (additionalMuscles == null) {
            Set<String> uuids = new LinkedHashSet<>();
            for (Exercise exercise : exercises) {
                if (exercise.getMuscleUuid() != null) {
                    uuids.addAll(exercise.getMuscleUuid().values);
                }
            }
            ServiceLocator.get(LoadErrorReporter.class).execute(new QueryTask<>(
                    new AdditionalMusclesObserver(this, callback), Muscle.class, new CollectionWrapper(uuids)));
        } else if (additionalEquipment == null) {
            Set<String> uuids = new LinkedHashSet<>();
            for (Exercise exercise : exercises) {
                if (exercise.getEquipmentUuid() != null) {
                    uuids.addAll(exercise.getEquipmentUuid().values);
                }
            }
            ServiceLocator.get(LoadErrorReporter.class).execute(new QueryTask<>(
                    new AdditionalEquipmentObserver(this, callback), Equipment.class, new CollectionWrapper(uuids)));
        } else {
            List<SectionData> sections = new LinkedList<>();
            addSection(sections, exercises, R.string.exercises);
            addSection(sections, additionalMuscles, R.string.muscles);
            addSection(sections, additionalEquipment, R.string.equipment);
            Log2.info("Load additional info end. Sections: " + sections.size());
            if (callback != null) {
                callback.onChanged(sections);
            }
        }
    }

    /**
     * An empty list gives no section. Items are wrapped with type 12, the entity card of
     * CollectionHolder; the section type 10 is CollectionHolder itself.
     */
    private static void addSection(List<SectionData> sections, List<?> entities, int title) {
        if (!entities.isEmpty()) {
            sections.add(new SectionData(ItemWrapper.wrapAll(12, entities), 10, title, 0, null));
        }
    }

    @Override
    public String toString() {
        return "SessionsController{" +
                "category=" + (category != null ? category.getUuid() : null) +
                ", difficulty=" + difficulty +
                ", sessions=" + sessions.size() +
                ", workout=" + (workout != null ? workout.getUuid() : null) +
                ", exercises=" + exercises.size() +
                ", source=" + source +
                '}';
    }

    /**
     * Parcels
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads the fields in exactly this order. The current session is
     * written as its index in sessions, so it stays one of them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(category);
        dest.writeSerializable(difficulty);
        dest.writeList(sessions);
        dest.writeInt(sessions.indexOf(workout));
        dest.writeList(exercises);
        dest.writeString(source.name());
        dest.writeLong(date != null ? date.getTime() : -1);
    }

    protected SessionsController(Parcel in) {
        category = (Category) in.readValue(Category.class.getClassLoader());
        difficulty = (Difficulty) in.readSerializable();
        in.readList(sessions, Session.class.getClassLoader());
        int current = in.readInt();
        workout = current >= 0 ? sessions.get(current) : null;
        in.readList(exercises, Exercise.class.getClassLoader());
        source = SessionSource.valueOf(in.readString());
        long time = in.readLong();
        date = time != -1 ? new Date(time) : null;
    }

    public static final Parcelable.Creator<SessionsController> CREATOR = new Parcelable.Creator<SessionsController>() {
        @Override
        public SessionsController createFromParcel(Parcel source) {
            return new SessionsController(source);
        }

        @Override
        public SessionsController[] newArray(int size) {
            return new SessionsController[size];
        }
    };
}
