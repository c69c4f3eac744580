/*
 * Accepts only names ending in ".stacktrace", the suffix CrashHandler gives the files it writes.
 */
package com.teltedex.eggine.analytics;

import java.io.File;
import java.io.FilenameFilter;

final class StackTraceFilter implements FilenameFilter {
    @Override
    public final boolean accept(final File dir, final String name) {
        return name.endsWith(".stacktrace");
    }
}
