/*
 * Callers get a DAO by asking for it with an entity class, and the result is typed as CrudDao of
 * that class so they can use the shared CRUD operations without naming the concrete DAO interface.
 * Each call fetches the HomeDatabase from ServiceLocator again and walks a chain of exact class
 * comparisons covering fifteen entity classes. The returned DAO is cast unchecked, so the method
 * relies on each database accessor returning a DAO for the same entity it is paired with here.
 */
package app.room;

import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Equipment;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Metric;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Billing;
import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Music;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import com.cybelio.homeworkouts.room.entity.mutable.Result;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import app.room.base.CrudDao;
import app.util.ServiceLocator;

/**
 * Maps an entity class to its DAO in the HomeDatabase registered with ServiceLocator.
 */
public final class DaoRegistry {

    /**
     * No instances; getDao is used statically.
     */
    private DaoRegistry() {
    }

    /**
     * Throws IllegalArgumentException for a class that has no table in HomeDatabase.
     */
    @SuppressWarnings("unchecked")
    public static <T> CrudDao<T> getDao(Class<T> type) {
        // Not cached, so the DAO comes from whatever ServiceLocator returns for HomeDatabase at
        // the time of the call.
        HomeDatabase db = ServiceLocator.get(HomeDatabase.class);
        // Held as Object because each accessor returns its own DAO interface type.
        Object dao;
        // Matching uses == on the class, so a subclass of an entity matches nothing and reaches
        // the exception; getDao(Exercise.class) returns db.exerciseDao().
        if (type == Exercise.class) dao = db.exerciseDao();
        else if (type == Category.class) dao = db.categoryDao();
        else if (type == Session.class) dao = db.sessionDao();
        else if (type == Equipment.class) dao = db.equipmentDao();
        else if (type == Muscle.class) dao = db.muscleDao();
        else if (type == Metric.class) dao = db.metricDao();
        else if (type == Complete.class) dao = db.completeDao();
        else if (type == Reminder.class) dao = db.reminderDao();
        else if (type == Music.class) dao = db.musicDao();
        else if (type == Result.class) dao = db.resultDao();
        else if (type == Weight.class) dao = db.weightDao();
        else if (type == Billing.class) dao = db.billingDao();
        else if (type == Challenge.class) dao = db.challengeDao();
        else if (type == CustomWorkout.class) dao = db.customWorkoutDao();
        else if (type == CustomExercise.class) dao = db.customExerciseDao();
        else throw new IllegalArgumentException("No dao for " + type);
        // Generics are erased, so this cast is not checked at runtime; a DAO paired with the wrong
        // class would only fail later, at the caller's use of its entities.
        return (CrudDao<T>) dao;
    }
}
