/*
 * Muscle data access built on CrudDao, binding getAll to a query that reads every muscles row.
 */
package app.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.room.base.CrudDao;

import com.cybelio.homeworkouts.room.entity.core.Muscle;

import java.util.List;

@Dao
public interface MuscleDao extends CrudDao<Muscle> {

    @Override
    @Query("SELECT * FROM muscles")
    List<Muscle> getAll();

}
