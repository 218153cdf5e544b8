/*
 * Data access contract: list all, look up by uuids, clear, bulk-insert entries.
 */
package app.room.base;

import java.util.List;

public interface CrudDao<T> {

    List<T> getAll();

    List<T> findByUuids(String... uuids);

    void deleteAll();

    long[] insert(T[] entries);
}
