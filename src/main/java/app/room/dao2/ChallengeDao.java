/*
 * Room DAO for stored challenges that joins the QueryDao and ModifiableDao contracts and adds a
 * query returning the row count.
 */
package app.room.dao2;

import androidx.room.Dao;
import androidx.room.Query;

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;

@Dao
public interface ChallengeDao extends QueryDao<Challenge>, ModifiableDao<Challenge> {

    /**
     * Number of stored challenges.
     */
    @Query("SELECT COUNT(*) FROM challenges")
    int count();
}
