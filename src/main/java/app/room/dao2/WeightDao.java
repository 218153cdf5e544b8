package app.room.dao2;

import androidx.room.Dao;
import androidx.room.Query;

import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import java.util.List;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;
import app.room.base.ReadableDao;

/**
 * DAO for the weight table. Reads skip rows whose `deleted` flag is set; loadAll gives the entries
 * not yet pushed. WeightDaoImpl implements it.
 */
@Dao
public interface WeightDao extends QueryDao<Weight>, ModifiableDao<Weight>, ReadableDao<Weight> {

    /**
     * Entries dated from minDate to maxDate, both included, newest first.
     */
    @Query("SELECT * FROM weight WHERE `date` BETWEEN (:minDate) AND (:maxDate) AND `deleted` = 0 ORDER BY `date` DESC")
    List<Weight> getByDateRange(long minDate, long maxDate);
}
