/*
 * Accepts directory entries whose name ends in ".log"; the one shared instance keeps no state.
 */
package app.offers;

import java.io.File;
import java.io.FilenameFilter;

import java.util.Objects;

public final class LogFileFilter implements FilenameFilter {
    public static final LogFileFilter instance = new LogFileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        Objects.requireNonNull(name, "name");
        // The match is case-sensitive, so "a.LOG" is rejected.
        return name.endsWith(".log");
    }
}
