package app.room.dao2;

import androidx.room.Dao;
import androidx.room.Query;

import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;

import java.util.List;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;

/**
 * DAO for the exercises of the user's own workouts; each row belongs to one workout through its
 * workoutUuid. CustomExerciseDaoImpl implements it.
 */
@Dao
public interface CustomExerciseDao extends QueryDao<CustomExercise>, ModifiableDao<CustomExercise> {

    /**
     * The exercises of one workout.
     */
    @Override
    @Query("SELECT * FROM customExercises WHERE `workoutUuid` = (:workoutUuid)")
    List<CustomExercise> findByPattern(String workoutUuid);

    /**
     * Deletes every exercise of one workout.
     */
    @Query("DELETE FROM customExercises WHERE `workoutUuid` = (:workoutUuid)")
    void delete(String workoutUuid);
}
