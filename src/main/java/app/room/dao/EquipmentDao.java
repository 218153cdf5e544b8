package app.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.room.base.CrudDao;

import com.cybelio.homeworkouts.room.entity.core.Equipment;

import java.util.List;

/**
 * DAO for the equipment table. EquipmentDaoImpl implements it.
 */
@Dao
public interface EquipmentDao extends CrudDao<Equipment> {

    /**
     * Every piece of equipment, in unspecified order.
     */
    @Override
    @Query("SELECT * FROM equipment")
    List<Equipment> getAll();

    @Override
    @Query("SELECT * FROM equipment WHERE uuid IN (:uuids)")
    List<Equipment> findByUuids(String... uuids);

}
