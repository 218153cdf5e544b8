/*
 * Extends CrudDao with lookups by numeric ids and a bulk update of entries.
 */
package app.room.base;

import java.util.List;

public interface QueryDao<T> extends CrudDao<T> {

    List<T> findByIds(long... ids);

    int update(T[] entries);
}
