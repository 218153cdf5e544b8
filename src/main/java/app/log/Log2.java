/*
 * Static logging front end: each call finds the calling class and method from the stack, prefixes
 * them to the message and hands the line, under a fixed tag, to whatever LogSink ServiceLocator
 * returns. The formatted variants run String.format first, so a bad format string throws before
 * anything is logged.
 */
package app.log;

import android.text.TextUtils;

import app.util.ServiceLocator;

public class Log2 {
    public static void error(String message) {
        write(callerTag(), message, LogLevel.ERROR);
    }

    public static void errorFormatted(String format, Object... args) {
        write(callerTag(), String.format(format, args), LogLevel.ERROR);
    }

    // Returns "class: method" of the first stack frame outside this class and java.lang.Thread
    public static String callerTag() {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Index 0 is skipped, and indexOf(...) != 0 excludes any class whose name starts with
            // java.lang.Thread. If no frame qualifies or the lookup throws, null is returned and
            // write adds no prefix.
            for (int i = 1; i < stackTrace.length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                if (!stackTraceElement.getClassName().equals(Log2.class.getName()) && stackTraceElement.getClassName().indexOf("java.lang.Thread") != 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(stackTraceElement.getClassName());
                    sb.append(": ");
                    sb.append(stackTraceElement.getMethodName());
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void info(String message) {
        write(callerTag(), message, LogLevel.INFO);
    }

    public static void infoFormatted(String format, Object... args) {
        write(callerTag(), String.format(format, args), LogLevel.INFO);
    }

    public static void write(String caller, String message, LogLevel logLevel) {
        StringBuilder sb = new StringBuilder();
        // Example: the caller app.log.FileLogger: newSession keeps the text from the last dot,
        // giving .FileLogger: newSession: followed by the message, with the leading dot kept.
        if (!TextUtils.isEmpty(caller) && caller.contains(".")) {
            sb.append(caller.substring(caller.lastIndexOf(".")));
            sb.append(": ");
        }
        if (message != null) {
            sb.append(message);
        }
        // The sink is looked up again on every call.
        ServiceLocator.get(LogSink.class).log(logLevel, "H-W Professional", sb.toString());
    }

    public static void warn(String message) {
        write(callerTag(), message, LogLevel.WARNING);
    }

    public static void warnFormatted(String format, Object... args) {
        write(callerTag(), String.format(format, args), LogLevel.WARNING);
    }

    public enum LogLevel {
        ERROR,
        INFO,
        WARNING
    }
}
