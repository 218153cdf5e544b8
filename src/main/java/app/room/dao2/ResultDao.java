package app.room.dao2;

import androidx.room.Dao;
import androidx.room.Query;

import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.List;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;
import app.room.base.ReadableDao;

/**
 * DAO for the results table: one row per done exercise. Reads skip rows whose `deleted` flag is
 * set; loadAll gives the rows not yet pushed. ResultDaoImpl implements it.
 */
@Dao
public interface ResultDao extends QueryDao<Result>, ModifiableDao<Result>, ReadableDao<Result> {

    /**
     * Results dated from minDate to maxDate, both included, newest first.
     */
    @Query("SELECT * FROM results WHERE `date` BETWEEN (:minDate) AND (:maxDate) AND `deleted` = 0 ORDER BY `date` DESC")
    List<Result> findBetween(long minDate, long maxDate);
}
