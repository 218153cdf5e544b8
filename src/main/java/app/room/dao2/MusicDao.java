package app.room.dao2;

import androidx.room.Dao;

import com.cybelio.homeworkouts.room.entity.mutable.Music;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;

/**
 * DAO for the saved music tracks with both the query and the modify operations of the base
 * interfaces. MusicDaoImpl implements it.
 */
@Dao
public interface MusicDao extends QueryDao<Music>, ModifiableDao<Music> {
}
