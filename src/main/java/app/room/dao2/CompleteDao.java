package app.room.dao2;

import androidx.room.Dao;
import androidx.room.Query;

import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import java.util.List;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;
import app.room.base.ReadableDao;

import types.Difficulty;

/**
 * DAO for the complete table: one row per finished workout session. Reads skip rows whose
 * `deleted` flag is set; loadAll gives the rows not yet pushed. CompleteDaoImpl implements it.
 */
@Dao
public interface CompleteDao extends QueryDao<Complete>, ModifiableDao<Complete>, ReadableDao<Complete> {

    /**
     * Completes of one workout, matched by its category uuid.
     */
    @Override
    @Query("SELECT * FROM complete WHERE `categoryUuid` = (:workoutUuid) AND `deleted` = 0")
    List<Complete> findByPattern(String workoutUuid);

    /**
     * Completes of one category at one difficulty.
     */
    @Query("SELECT * FROM complete WHERE `categoryUuid` = (:categoryUuid) AND `difficulty` = (:difficulty) AND `deleted` = 0")
    List<Complete> findByWorkoutAndDifficulty(String categoryUuid, Difficulty difficulty);

    /**
     * Completes of one category dated from minDate to maxDate, both included, newest first.
     */
    @Query("SELECT * FROM complete WHERE `date` BETWEEN (:minDate) AND (:maxDate) AND `categoryUuid` = (:categoryUuid) AND `deleted` = 0 ORDER BY `date` DESC")
    List<Complete> getByDateRange(long minDate, long maxDate, String categoryUuid);
}
