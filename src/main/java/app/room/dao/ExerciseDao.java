package app.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.room.base.CrudDao;

import com.cybelio.homeworkouts.room.entity.core.Exercise;

import java.util.List;

/**
 * DAO for the exercises table. The muscle and equipment uuid lists are stored as comma-joined
 * text, so the uuid searches match with LIKE. ExerciseDaoImpl implements it.
 */
@Dao
public interface ExerciseDao extends CrudDao<Exercise> {

    /**
     * Every exercise, in unspecified order.
     */
    @Override
    @Query("SELECT * FROM exercises")
    List<Exercise> getAll();

    @Override
    @Query("SELECT * FROM exercises WHERE uuid IN (:uuids)")
    List<Exercise> findByUuids(String... uuids);

    /**
     * Number of exercises in the catalogue.
     */
    @Query("SELECT COUNT(*) FROM exercises")
    int count();

    /**
     * Exercises whose muscle uuids match the LIKE pattern, e.g. "%uuid%".
     */
    @Query("SELECT * FROM exercises WHERE muscleUuid LIKE (:pattern)")
    List<Exercise> findByMuscleUuid(String pattern);

    /**
     * Exercises whose equipment uuids match the LIKE pattern, e.g. "%uuid%".
     */
    @Query("SELECT * FROM exercises WHERE equipmentUuid LIKE (:pattern)")
    List<Exercise> findByEquipmentUuid(String pattern);

}
