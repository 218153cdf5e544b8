package app.room.dao2;

import androidx.room.Dao;

import com.cybelio.homeworkouts.room.entity.mutable.Reminder;

import app.room.base.ModifiableDao;
import app.room.base.QueryDao;

/**
 * DAO for the reminders table with both the query and the modify operations of the base
 * interfaces. ReminderDaoImpl implements it.
 */
@Dao
public interface ReminderDao extends QueryDao<Reminder>, ModifiableDao<Reminder> {
}
