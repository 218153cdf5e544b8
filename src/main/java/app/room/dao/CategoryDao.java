package app.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.room.base.CrudDao;
import app.workout2.WorkoutMode;

import com.cybelio.homeworkouts.room.entity.core.Category;

import java.util.List;

/**
 * DAO for the categories table. CategoryDaoImpl implements it.
 */
@Dao
public interface CategoryDao extends CrudDao<Category> {

    /**
     * Every category, in unspecified order.
     */
    @Override
    @Query("SELECT * FROM categories")
    List<Category> getAll();

    @Override
    @Query("SELECT * FROM categories WHERE uuid IN (:uuids)")
    List<Category> findByUuids(String... uuids);

    /**
     * The categories a workout of the given mode is played from: the first category (lowest
     * order) of each category type the mode offers. The daily workout offers a REGULAR and a
     * BODYWEIGHT one (the equipment setting picks between them); a custom workout the CUSTOM one.
     * The implementation binds the type names to
     * {@code SELECT * FROM categories AS c WHERE c.type IN (...) AND c.`order` =
     * (SELECT MIN(`order`) FROM categories WHERE type = c.type) ORDER BY c.`order`}.
     */
    List<Category> getByKind(WorkoutMode kind);

}
