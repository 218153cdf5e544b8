package app.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.room.base.CrudDao;

import com.cybelio.homeworkouts.room.entity.core.Metric;

import java.util.List;

/**
 * DAO for the metrics table, read by the body-metrics screen. MetricDaoImpl implements it.
 */
@Dao
public interface MetricDao extends CrudDao<Metric> {

    /**
     * Every metric, in unspecified order.
     */
    @Override
    @Query("SELECT * FROM metrics")
    List<Metric> getAll();

    @Override
    @Query("SELECT * FROM metrics WHERE uuid IN (:uuids)")
    List<Metric> findByUuids(String... uuids);

}
