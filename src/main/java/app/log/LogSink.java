/*
 * Contract that Log2 writes lines through; FileLogger implements it with files and logcat.
 */
package app.log;

import java.io.IOException;

public interface LogSink {
    void log(Log2.LogLevel level, String tag, String message);

    void collectLogs(boolean async);

    String readRecentLogs() throws IOException;

    void prepareFiles();
}
