/*
 * Session data access on CrudDao; findByUuids is bound to a query that sorts matching sessions by
 * their order column.
 */
package app.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.room.base.CrudDao;

import com.cybelio.homeworkouts.room.entity.core.Session;

import java.util.List;

@Dao
public interface SessionDao extends CrudDao<Session> {

    @Override
    @Query("SELECT * FROM sessions WHERE `uuid` IN (:uuids) ORDER BY `order`")
    List<Session> findByUuids(String... uuids);

}
