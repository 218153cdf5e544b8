/*
 * Writes app log lines to dated files in a logs folder under the app's files directory, and copies
 * logcat output into numbered per-day session files. Lines passed to log are buffered in memory
 * and appended to internalLogFile in batches. prepareFiles must run before collectLogs: it creates
 * today's files, deletes other files in the folder and calls newSession, which sets sessionFile.
 * collectLogs reads sessionFile with no null check. dateStamp supplies the date in every file name
 * and the string that cleanup matches.
 */
package app.log;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import task.BaseJob;
import app.util.ServiceLocator;
import report.LoadErrorReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FileLogger implements LogSink {
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd hh:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Text below the flush threshold exists only here until a later call pushes the buffer past
     * the limit.
     */
    public final StringBuilder buffer;
    public final Set<File> createdSessions;
    public final Context context;
    /**
     * Both names take the date at construction and keep it if the instance outlives that day,
     * while prepareFiles compares against the current date.
     */
    public final File infoFile;
    public final File internalLogFile;
    public final File logDir;
    /**
     * Null until newSession runs; replaced on each rotation.
     */
    public File sessionFile;

    public FileLogger(Context context) {
        this.buffer = new StringBuilder();
        this.createdSessions = new HashSet<>();
        new ArrayList<>();
        this.context = context;
        this.logDir = new File(context.getFilesDir().getAbsolutePath() + "/home.workout.logs/");
        this.infoFile = new File(this.logDir, String.format(Locale.getDefault(), "device_info-home-workout-pro-%s.log", dateStamp()));
        this.internalLogFile = new File(this.logDir, String.format(Locale.getDefault(), "internal-log-home-workout-pro-%s.log", dateStamp()));
    }

    @Override
    public void log(Log2.LogLevel level, String tag, String message) {
        try {
            // Each entry begins with a newline, then timestamp, level name, tag and message
            // separated by spaces, so successive flushes join without a missing line break.
            this.buffer.append("\n").append(timestampFormat.format(new Date(System.currentTimeMillis()))).append(" ").append(level.name()).append(" ").append(tag).append(" ").append(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flush the in-memory buffer to the internal log file once it grows past 8 KB
        if (this.buffer.length() > 8192) {
            String sb = this.buffer.toString();
            // The buffer is emptied before the write, so if writing fails that text is not put
            // back. If this instance is the registered LogSink, the Log2.error below re-enters log
            // and only appends to the fresh buffer.
            this.buffer.setLength(0);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(this.internalLogFile, true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.append(sb);
                outputStreamWriter.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                Log2.error("Failed to write internal log.");
                ServiceLocator.get(AnalyticsTracker.class).logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void collectLogs(boolean async) {
        // Dumps the current logcat output into the session file, then clears logcat
        BaseJob job = new BaseJob() {
            @Override
            public void run() {
                super.run();
                Log2.info("Start log collection...");
                try {
                    // length()/1024 is whole kilobytes, so 15360 is 15 MiB: a 15,728,640-byte file
                    // gives 15360 and rotates. The check runs before writing, so the dump that
                    // crosses the limit still lands in the old file.
                    if (FileLogger.this.sessionFile.length() / 1024 >= 15360) {
                        Log2.info("Reach oversize. New session file will be generated.");
                        FileLogger.this.newSession();
                    }
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add("logcat");
                    arrayList.add("-d");
                    Process process = new ProcessBuilder().command(arrayList).start();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    int i = 0;
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                        sb.append("\n");
                        i++;
                    }
                    // Opened in append mode, so earlier dumps of this session stay in the file.
                    FileOutputStream fileOutputStream = new FileOutputStream(FileLogger.this.sessionFile, true);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                    outputStreamWriter.write(sb.toString());
                    outputStreamWriter.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Log2.info("Logs has been written. Lines: " + i);
                    try {
                        // Clearing after the write keeps the next dump from repeating these lines;
                        // the process is started but not waited on.
                        new ProcessBuilder().command("logcat", "-c").redirectErrorStream(true).start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log2.error("Not able to clear the logs.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // Without async the job runs on the calling thread and blocks it for the whole dump.
        if (async) {
            ServiceLocator.get(LoadErrorReporter.class).execute(job);
        } else {
            job.run();
        }
    }

    @Override
    public String readRecentLogs() throws IOException {
        // logcat -t 100 prints only the newest 100 lines and implies -d. The loop also stops once
        // the counter returned by appendPart reaches 100, and it returns an empty string for empty
        // output.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("logcat");
        arrayList.add("-d");
        arrayList.add("-t");
        arrayList.add("100");
        int i = 0;
        Process process = new ProcessBuilder().command(arrayList).start();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null || i >= 100) {
                return sb.toString();
            }
            i = androidx.recyclerview.widget.JoinStep.appendPart(sb, line, "\n", i, 1);
        }
    }

    @Override
    public void prepareFiles() {
        String today = dateStamp();
        try {
            // mkdirs comes first because createNewFile fails if logDir is missing; any exception
            // is printed and cleanup still runs.
            if (!this.infoFile.exists()) {
                this.infoFile.getParentFile().mkdirs();
                this.infoFile.createNewFile();
                Log2.info("Info file created: " + this.infoFile.getName());
            }
            if (!this.internalLogFile.exists()) {
                this.internalLogFile.getParentFile().mkdirs();
                this.internalLogFile.createNewFile();
                Log2.info("Internal log file created: " + this.internalLogFile.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Remove every log file that does not belong to today
        if (this.logDir.isDirectory() && this.logDir.exists()) {
            for (String name : this.logDir.list()) {
                File file = new File(this.logDir, name);
                // contains on the MM-dd-yyyy string keeps today's info, internal and session files
                // and deletes everything else in logDir, including files this class did not
                // create.
                if (file.getName().contains(today)) {
                    Log2.info(new StringBuilder("Skip on checkout: ").append(file.getName()).toString());
                } else {
                    file.delete();
                }
            }
        }
        newSession();
    }

    public final void newSession() {
        File file;
        String today = dateStamp();
        int i = 0;
        // Pick the first session index for today that has no file yet
        do {
            file = new File(this.logDir, String.format(Locale.ENGLISH, "session-%s-%d.log", today, Integer.valueOf(i)));
            i++;
            this.createdSessions.add(file);
        } while (file.exists());
        // Example: with indexes 0 and 1 already on disk, the loop probes 0, 1 and 2 and stops at
        // 2, so sessionFile is the file for index 2.
        this.sessionFile = file;
        if (!this.sessionFile.exists()) {
            try {
                if (!this.sessionFile.exists()) {
                    this.sessionFile.getParentFile().mkdirs();
                    // On failure the error is only printed; sessionFile stays set, and the next
                    // append-mode FileOutputStream can still create the file.
                    this.sessionFile.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log2.info(new StringBuilder("Generated log-session file: ").append(file.getName()).toString());
    }

    public final String dateStamp() {
        // A new formatter is made per call; file names and the retention check in prepareFiles
        // depend on this exact form.
        return new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
    }
}
