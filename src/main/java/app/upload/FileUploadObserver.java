/*
 * Reacts to an observed file. An existing, non-empty file is passed with the stored file to a
 * FileCopyTask run through LoadErrorReporter, and a VideoUploadObserver receives that task's
 * result. Otherwise the fixed read-error message is shown on the UI thread.
 */
package app.upload;

import androidx.lifecycle.Observer;

import app.task.FileCopyTask;

import app.util.ServiceLocator;

import report.LoadErrorReporter;

import java.io.File;
import java.util.Objects;

public final class FileUploadObserver implements Observer {

    public final DebugFragment owner;
    public final File file;

    public FileUploadObserver(DebugFragment owner, final File newFile) {
        this.owner = owner;
        file = newFile;
    }

    @Override
    public final void onChanged(Object obj) {
        DebugFragment owner = this.owner;
        File file = this.file;
        File it = (File) obj;
        String[] clickKeys = DebugFragment.clickKeys;
        Objects.requireNonNull(owner);
        // A null, missing or zero-length file all take the error branch.
        if (it != null && it.exists() && it.length() > 0) {
            FileCopyTask fileCopyTask = new FileCopyTask(new VideoUploadObserver(owner), it, file);
            ServiceLocator.get(LoadErrorReporter.class).execute(fileCopyTask);
        } else {
            owner.getActivity().runOnUiThread(new CountdownRunnable(owner, 0));
        }
    }
}
