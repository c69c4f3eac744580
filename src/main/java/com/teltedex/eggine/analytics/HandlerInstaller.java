/*
 * On its own thread, uploads saved traces, then installs a CrashHandler around the current default
 * handler unless one is already there.
 */
package com.teltedex.eggine.analytics;

final class HandlerInstaller extends Thread {
    @Override
    public final void run() {
        CrashReporter.submitAndClear();
        final Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (!(currentHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(currentHandler));
        }
    }
}
