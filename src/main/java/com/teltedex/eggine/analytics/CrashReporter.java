/*
 * Collects app and device details at startup, uploads stack trace files left by earlier crashes,
 * and deletes the ones it sent. register fills the shared static fields and then starts
 * HandlerInstaller, which calls submitAndClear on its own thread before installing CrashHandler.
 * Each saved file is posted as a form with package, version, phone model, Android version and
 * trace, using one HTTP request per file.
 */
package com.teltedex.eggine.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class CrashReporter {
    private static String tag = "Eggine.ErrorLogger";
    private static String[] cachedFiles = null;
    private static String packageName = "unknown";
    private static String reportUrl = "http://crash-reports.example/logging/trace.php";
    public static String stackTraceDir = null;
    public static String appVersion = "unknown";
    public static String phoneModel = "unknown";
    public static String androidVersion = "unknown";
    private static String versionTag = "0.3.0";

    /**
     * Returns true when at least one trace file was found at registration, which tells the caller
     * that an earlier run crashed.
     */
    public static boolean register(final Context context) {
        Log.d(tag, "Registering default exceptions handler");

        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;
            packageName = pi.packageName;
            stackTraceDir = context.getFilesDir().getAbsolutePath();
            phoneModel = Build.MODEL;
            androidVersion = Build.VERSION.RELEASE;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean didStacktraceExist = false;
        // This first listing fills the cache, so submitAndClear on the installer thread works from
        // the same array.
        final String[] list = listStackTraces();
        if (list != null && list.length > 0) {
            didStacktraceExist = true;
        }
        new HandlerInstaller().start();

        return didStacktraceExist;
    }


    /**
     * Lists the crash directory once per process and caches the array, so files written after the
     * first call are not seen until the next start. A null listing is not cached, so the next call
     * lists the directory again.
     */
    private static String[] listStackTraces() {
        if (cachedFiles != null) {
            return cachedFiles;
        } else {
            final File file = new File(stackTraceDir + "/");
            file.mkdir();
            String[] filenames = file.list(new StackTraceFilter());
            cachedFiles = filenames;
            return filenames;
        }
    }


    /**
     * Sends each listed trace file to reportUrl and counts the uploads in sent, so that the
     * deletion step stops at the first failure.
     */
    public static void submitAndClear() {
        int sent = 0;
        try {
            final String[] stacktraces = listStackTraces();
            if (stacktraces != null && stacktraces.length > 0) {
                for (int i = 0; i < stacktraces.length; i++) {
                    String filename = stackTraceDir + "/" + stacktraces[i];
                    // The version is the name up to the first dash, e.g. "1.2-4711.stacktrace"
                    // gives "1.2"; a version that itself contains a dash is cut at that dash.
                    String version = stacktraces[i].split("-")[0];
                    final StringBuilder contents = new StringBuilder();
                    BufferedReader br = new BufferedReader(new FileReader(filename));
                    String line;
                    String android = null;
                    String phone = null;
                    // First line is the Android version, second the phone model, the rest the trace
                    while ((line = br.readLine()) != null) {
                        if (android == null) {
                            android = line;
                        } else if (phone == null) {
                            phone = line;
                        } else {
                            contents.append(line);
                            contents.append(System.getProperty("line.separator"));
                        }
                    }
                    br.close();
                    String stacktrace = contents.toString();

                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(reportUrl);
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("package_name", packageName));
                    nameValuePairs.add(new BasicNameValuePair("package_version", version));
                    nameValuePairs.add(new BasicNameValuePair("phone_model", phone));
                    nameValuePairs.add(new BasicNameValuePair("android_version", android));
                    nameValuePairs.add(new BasicNameValuePair("stacktrace", stacktrace));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    // The response is not read; shutting the client down releases its connection.
                    // An exception ends the loop, and the remaining files are not sent.
                    httpClient.execute(httpPost);
                    httpClient.getConnectionManager().shutdown();
                    sent++;
                }
            }
        } catch (final Exception e) {}
        finally {
            // Only the files that were sent are deleted; the others stay for the next start.
            try {
                // This relies on the cached array keeping its order, so the first sent entries are
                // exactly the files that were posted. If file 3 of 5 fails, sent is 2 and only
                // files 1 and 2 are deleted.
                String[] stacktraces = listStackTraces();
                for (int i = 0; i < sent; i++) {
                    final String filename = stackTraceDir + "/" + stacktraces[i];
                    new File(filename).delete();
                }
            } catch (final Exception e) {}
        }
    }
}
