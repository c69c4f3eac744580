/*
 * Saves an uncaught exception's trace to a file and then hands the exception to the handler that
 * was installed before it. The directory, version and device details come from the static fields
 * that CrashReporter.register fills, so register must run first.
 */
package com.teltedex.eggine.analytics;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(final Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable exception) {
        final StringWriter stringBuffer = new StringWriter(); 
        final PrintWriter printWriter = new PrintWriter(stringBuffer);
        exception.printStackTrace(printWriter);

        try {
            // The name is the app version, a dash and a random number from 0 to 99998, e.g.
            // "1.2-4711.stacktrace"; CrashReporter later reads the part before the first dash as
            // the version.
            final int random = new Random().nextInt(99999);
            final String traceName = CrashReporter.appVersion + '-' + Integer.toString(random);
            final String filename = CrashReporter.stackTraceDir + '/' + traceName + ".stacktrace";
            final BufferedWriter writer = new BufferedWriter(new FileWriter(filename));

            // File layout: Android version, phone model, then the stack trace
            writer.write(CrashReporter.androidVersion + '\n');
            writer.write(CrashReporter.phoneModel + '\n');
            writer.write(stringBuffer.toString());
            writer.flush();
            writer.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        
        Log.d("UNHANDLED_EXCEPTION", stringBuffer.toString());
        defaultHandler.uncaughtException(thread, exception);
    }
}
