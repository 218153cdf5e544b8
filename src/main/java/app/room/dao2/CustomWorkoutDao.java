package app.room.dao2;

import androidx.room.Dao;

import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;

/**
 * DAO for the user's own workouts with both the query and the modify operations of the base
 * interfaces. CustomWorkoutDaoImpl implements it.
 */
@Dao
public interface CustomWorkoutDao extends QueryDao<CustomWorkout>, ModifiableDao<CustomWorkout> {
}
