// Stand-in for orhanobut Logger (com.orhanobut.logger.Logger). Lines go to android.util.Log with
// the tag and caller methods from the settings.
package com.orhanobut.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class Logger {
    private static Settings settings = new Settings("PRETTYLOGGER");

    private Logger() {
    }

    /** Starts new settings with this tag and returns them for the other options. */
    public static Settings init(String tag) {
        settings = new Settings(tag);
        return settings;
    }

    public static void d(String message, Object... args) {
        Settings s = settings;
        if (s.level == LogLevel.NONE) {
            return;
        }
        StringBuilder line = new StringBuilder(args.length == 0 ? message : String.format(message, args));
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // trace[0] is getStackTrace, [1] is this method, [2] is the caller.
        int first = 2 + s.methodOffset;
        for (int i = first; i < first + s.methodCount && i < trace.length; i++) {
            line.append("\n    at ").append(trace[i]);
        }
        Log.d(s.tag, line.toString());
        if (s.logFolder != null) {
            File folder = new File(s.logFolder);
            folder.mkdirs();
            try (FileWriter writer = new FileWriter(new File(folder, "log.txt"), true)) {
                writer.write(line + "\n");
            } catch (IOException ignored) {
                // The file copy is best effort; the line is already in the log.
            }
        }
    }
}
