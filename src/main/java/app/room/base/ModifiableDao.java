/*
 * Data access contract: find entries matching a pattern, delete given entries.
 */
package app.room.base;

import java.util.List;

public interface ModifiableDao<T> {

    List<T> findByPattern(String pattern);

    void delete(T[] entries);
}
