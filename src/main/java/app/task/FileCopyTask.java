/*
 * Decrypts source into destination with FileDecryptor and reports the destination file, or null on
 * any exception.
 */
package app.task;

import androidx.lifecycle.Observer;

import app.log.FileDecryptor;
import task.BaseJob;

import java.io.File;

public class FileCopyTask extends BaseJob {

    public final Observer<File> observer;
    public final File source, destination;

    public FileCopyTask(Observer<File> observer, File source, File destination) {
        this.observer = observer;
        this.source = source;
        this.destination = destination;
    }

    @Override
    public void run() {
        super.run();
        try {
            FileDecryptor decryptor = new FileDecryptor(source, destination);
            decryptor.decrypt();
            // The observer is called without a null check on both paths, so it must be set.
            observer.onChanged(destination);

        } catch (Exception exception) {
            // Failures are printed and turned into a null result instead of propagating.
            exception.printStackTrace();
            observer.onChanged(null);
        }
    }
}
