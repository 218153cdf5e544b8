/*
 * Observer that receives the result of a database query and acts on it according to mode. In mode
 * 0 the owner is a SessionFiles and the value is the list of all exercises. Each session asset is
 * split into sessions, checked, rewritten with exercise names replaced by uuids and uploaded to
 * Firebase Storage, and UploadResultObserver logs each upload's outcome. Any other mode treats the
 * owner as a TaskCleaner and calls clear().
 */
package app.upload;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.asset.AssetReader;
import app.log.Log2;
import app.task.TaskCleaner;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.google.firebase.storage.FirebaseStorage;
import app.storage.UploadSuccessListener;
import app.storage.UploadFailureListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

final public class SessionUploadObserver implements Observer {

    public final int mode;
    public final Object owner;

    public SessionUploadObserver(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.mode) {
            case 0:
                SessionFiles files = (SessionFiles) this.owner;
                List exerciseList = (List) o;
                Objects.requireNonNull(files);
                for (String fileName : SessionFiles.fileNames) {
                    String remotePath = "sessions/" + fileName;
                    LinkedList<SessionFiles.SessionData> list = new LinkedList<>();
                    String sessionAssetPath = "sessions/" + fileName;
                    String text = new AssetReader(files.context).readAsset(sessionAssetPath);
                    // Sessions are separated by '@'. Newlines are then stripped, chunks that are
                    // empty or one character long are skipped, and the rest are split on commas
                    // into trimmed item names.
                    String[] sessionData = text.split("@");

                    for (String sessionDatum : sessionData) {
                        SessionFiles.SessionData data = new SessionFiles.SessionData();
                        String dataLocal = sessionDatum.trim().replaceAll("\\n", "");
                        if (TextUtils.isEmpty(dataLocal) || dataLocal.length() == 1) {
                            continue;
                        }

                        String[] values = dataLocal.trim().split(",");
                        for (String exercise : values) {
                            String value = exercise.trim();
                            SessionFiles.SessionItem item = new SessionFiles.SessionItem();
                            item.name = value;
                            data.items.add(item);
                        }
                        list.add(data);
                    }

                    // Cross dual session
                    for (SessionFiles.SessionData data : list) {
                        // Validation only logs: a session under 4 items, or a Left/Right item
                        // without its partner, is still uploaded.
                        if (data.items.size() < 4) {
                            Log2.error("Validation failed. Small session: " + data.items.size());
                        }

                        for (SessionFiles.SessionItem item : data.items) {
                            boolean have = false;

                            boolean isDual = item.name.contains("Left") ||
                                    item.name.contains("Right");

                            // Swaps Left and Right, so 'Lunge Left' looks for 'Lunge Right' (case
                            // ignored). Names with neither word also get an opposite, but isDual
                            // is false for them, so they are never reported.
                            String opposite = item.name.replace(item.name.contains("Left") ? "Left" : "Right",
                                    item.name.contains("Left") ? "Right" : "Left");

                            for (SessionFiles.SessionItem another : data.items) {
                                if (another.name.equalsIgnoreCase(opposite)) {
                                    have = true;
                                    break;
                                }
                            }
                            if (isDual && !have) {
                                Log2.error("Validation failed. Cannot find: " + opposite + ". File: " + fileName);
                            }
                        }
                    }

                    StringBuilder builder = new StringBuilder();
                    for (SessionFiles.SessionData data : list) {
                        int counter = 0;

                        for (SessionFiles.SessionItem item : data.items) {
                            String excerciseValue = item.name;
                            boolean found = false;
                            // A null exercise list fails here, on the first item of the first
                            // session.
                            if (exerciseList == null) {
                                throw new RuntimeException("Error!");
                            }
                            for (Object exercise1 : exerciseList) {
                                Exercise exercise = (Exercise) exercise1;
                                String exerciseId = exercise.getName();

                                // Names are compared case-insensitively with the trimmed exercise
                                // name; an unmatched name is logged and written as-is, so one
                                // output line can mix uuids and names.
                                if (excerciseValue.equalsIgnoreCase(exerciseId.trim())) {
                                    builder.append(exercise.getUuid());
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                Log2.error("Header:" + fileName + ", Failed to parse:" + excerciseValue);
                                builder.append(excerciseValue);
                            }
                            // Commas go only between items, so a session [A, B, C] becomes
                            // 'uuidA,uuidB,uuidC' plus a newline, one line per session.
                            if (counter != data.items.size() - 1) {
                                builder.append(",");
                            }
                            counter++;
                        }
                        builder.append("\n");
                    }

                    String content = builder.toString();

                    UploadResultObserver observer = new UploadResultObserver(remotePath);

                    FirebaseStorage.getInstance().getReference()
                            .child(remotePath)
                            .putBytes(content.getBytes())
                            .addOnCompleteListener(new UploadSuccessListener(observer))
                            .addOnFailureListener(new UploadFailureListener(observer));
                }
                return;
            default:
                // For any mode other than 0 the query result is cast but not used before the
                // owner's clear() runs.
                TaskCleaner cleaner = (TaskCleaner) this.owner;
                List baseEntities = (List) o;
                cleaner.clear();
        }
    }
}
