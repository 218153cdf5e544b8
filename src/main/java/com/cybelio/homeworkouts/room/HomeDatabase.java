/*
 * Declares the Room database with fifteen tables, six catalogue entities from entity.core and nine
 * user-data entities from entity.mutable, and one abstract DAO accessor per table that Room
 * implements. Code gets the database from ServiceLocator, as ReminderJob does, and reaches each
 * table through its accessor.
 */
package com.cybelio.homeworkouts.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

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

import app.room.convert.HomeTypeConverters;

import app.room.dao.CategoryDao;
import app.room.dao.EquipmentDao;
import app.room.dao.ExerciseDao;
import app.room.dao.MetricDao;
import app.room.dao.MuscleDao;
import app.room.dao.SessionDao;

import app.room.dao2.BillingDao;
import app.room.dao2.ChallengeDao;
import app.room.dao2.CompleteDao;
import app.room.dao2.CustomExerciseDao;
import app.room.dao2.CustomWorkoutDao;
import app.room.dao2.MusicDao;
import app.room.dao2.ReminderDao;
import app.room.dao2.ResultDao;
import app.room.dao2.WeightDao;

/**
 * Every entity listed here gets a table, and HomeTypeConverters handles field types Room cannot
 * store directly. Any change to an entity's columns needs version 14 raised and a matching migration
 * where the database is built, or opening an existing install fails.
 */
@TypeConverters(value = {HomeTypeConverters.class})
@Database(entities = {Exercise.class, Category.class, Session.class, Equipment.class, Muscle.class,
        Metric.class, Complete.class, Reminder.class, Music.class, Result.class, Weight.class, Billing.class,
        Challenge.class, CustomWorkout.class, CustomExercise.class}, version = 14)
public abstract class HomeDatabase extends RoomDatabase {

    // DAOs for catalogue entities come from app.room.dao and those for user data from
    // app.room.dao2, mirroring the entity.core and entity.mutable split.
    public abstract ExerciseDao exerciseDao();

    public abstract CompleteDao completeDao();

    // ReminderJob reads all reminders, or one by UUID, through this DAO and saves a reminder here
    // after rescheduling it.
    public abstract ReminderDao reminderDao();

    public abstract ResultDao resultDao();

    public abstract CategoryDao categoryDao();

    public abstract SessionDao sessionDao();

    public abstract MuscleDao muscleDao();

    public abstract EquipmentDao equipmentDao();

    public abstract MetricDao metricDao();

    public abstract WeightDao weightDao();

    public abstract BillingDao billingDao();

    public abstract MusicDao musicDao();

    public abstract ChallengeDao challengeDao();

    public abstract CustomWorkoutDao customWorkoutDao();

    // A new table needs its entity added to the annotation above and an abstract accessor like
    // these; Room supplies the implementation.
    public abstract CustomExerciseDao customExerciseDao();
}
