/*
 * Shared FilenameFilter with no state of its own. Its accept decision is delegated entirely to
 * FileStore.access$4300 for each directory and filename pair. getInstance always returns the
 * single instance created eagerly at class load.
 */
package com.go.away.nothing.interesing.here;

import java.io.File;
import java.io.FilenameFilter;

final class SimpleFilenameFilter implements FilenameFilter {
    private static final SimpleFilenameFilter INSTANCE = new SimpleFilenameFilter();

    private SimpleFilenameFilter() {
    }

    @Override
    public boolean accept(File directory, String filename) {
        return FileStore.access$4300(directory, filename);
    }

    public static FilenameFilter getInstance() {
        return SimpleFilenameFilter.INSTANCE;
    }
}
