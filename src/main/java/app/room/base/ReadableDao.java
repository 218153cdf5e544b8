/*
 * Read-only data access contract whose single method loads all entries of a type.
 */
package app.room.base;

import java.util.List;

public interface ReadableDao<T> {

    List<T> loadAll();
}
