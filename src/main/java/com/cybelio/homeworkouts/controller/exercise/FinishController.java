/*
 * Closes out a finished session. It lazily wraps the exercise models into result items, marks each
 * wrapped ExerciseModel completed, then builds a Complete record from the category, session,
 * difficulty and results and inserts it. The insert outcome goes to the caller's observer through
 * FinishCompleteObserver. The marked and saved flags are shared by observeResult and the parcel
 * code, which keeps each step to one run per instance even across a restore. resultItems is not
 * parcelled and is rebuilt from the restored models on demand.
 */
package com.cybelio.homeworkouts.controller.exercise;

import android.os.Message;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.controller.SaveInstanceController;
import com.cybelio.homeworkouts.model.entities.CategoryInfo;
import com.cybelio.homeworkouts.model.entities.SessionEntity;
import com.cybelio.homeworkouts.model.exercise.ExerciseModel;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;

import app.ui.EntityRequests;
import app.ui.MessageCallback;
import exercise.media.FinishCompleteObserver;
import types.Difficulty;
import ui.adapter.ItemWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks the exercises of a finished session as completed and stores the session result.
 * Saved as a {@link android.os.Parcelable}.
 */
public class FinishController implements MessageCallback, SaveInstanceController {

    public CategoryInfo categoryInfo;
    public SessionEntity sessionInfo;
    public Complete completion;

    /**
     * The two preview summaries are only stored and parcelled in this class.
     */
    public PreviewData previewBefore;
    public PreviewData previewAfter;

    /**
     * Passed as-is to the Complete builder. It can be null after a restore if null was written.
     */
    public List<String> results = new ArrayList<>();

    public List<ExerciseModel> exerciseModels;
    /**
     * Cached wrapping of exerciseModels; stays null until getResultItems runs.
     */
    public List<ItemWrapper> resultItems;

    public AtomicBoolean marked = new AtomicBoolean(false);
    public AtomicBoolean saved = new AtomicBoolean(false);

    /**
     * Everything except the flags and results starts null. categoryInfo, sessionInfo and
     * exerciseModels must be set before observeResult first runs, because marking and saving
     * dereference them.
     */
    public FinishController() {
        this.resultItems = null;
    }

    /**
     * Hands the category and completion pair to the observer. Once marking and saving are both
     * done and the values are present, it answers at once. Otherwise each step runs at most once
     * per instance, and the flags travel in the parcel so a restored controller does not repeat
     * them; the Complete is held from the moment it is inserted, so a restored controller
     * answers with it. The insert result reaches the observer through FinishCompleteObserver.
     */
    public void observeResult(Observer<Pair<CategoryInfo, Complete>> observer) {
        if (marked.get() && saved.get() && categoryInfo != null && completion != null) {
            observer.onChanged(new Pair<>(categoryInfo, completion));
            return;
        }
        // getAndSet flips the flag before the loop runs, so a second call skips marking even if
        // the first call failed partway.
        if (!marked.getAndSet(true)) {
            for (ItemWrapper wrapper : getResultItems()) {
                if (wrapper.item instanceof ExerciseModel) {
                    ((ExerciseModel) wrapper.item).newBuilder().model.completed = true;
                }
            }
        }
        if (!saved.getAndSet(true)) {
            // Reads categoryInfo without a null check, so a controller reaching this point without
            // it throws NullPointerException.
            Difficulty difficulty = categoryInfo.difficulty;
            Complete entity = new Complete.Builder()
                    .setCategoryUuid(categoryInfo.uuid)
                    .setSessionUuid(sessionInfo.uuid)
                    .setDifficulty(difficulty)
                    .setResults(results)
                    .build();
            completion = entity;
            EntityRequests.insertEntitiesWithCallback(new FinishCompleteObserver(this, observer),
                    Complete.class, entity);
        }
    }

    /**
     * Wraps once and then returns the cached list, even if exerciseModels is later reassigned.
     */
    public List<ItemWrapper> getResultItems() {
        if (resultItems == null) {
            resultItems = ItemWrapper.wrapAll(18, exerciseModels);
        }
        return resultItems;
    }

    public boolean isMarked() {
        return marked.get();
    }

    /**
     * Always returns false, so no message is treated as handled here.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    /*Parcelable implementation*/

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Presence bytes come before the results and exerciseModels lists; the flags are written last
     * and must be read last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.categoryInfo);
        dest.writeValue(this.sessionInfo);
        dest.writeValue(this.completion);
        dest.writeValue(this.previewBefore);
        dest.writeValue(this.previewAfter);
        if (results == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.results);
        }
        if (this.exerciseModels == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.exerciseModels);
        }
        dest.writeValue(this.marked);
        dest.writeValue(this.saved);
    }

    /**
     * Mirrors the write order. resultItems stays null, so the next getResultItems call rebuilds it
     * from the restored models.
     */
    private FinishController(Parcel in) {
        this.categoryInfo = (CategoryInfo) in.readValue(CategoryInfo.class.getClassLoader());
        this.sessionInfo = (SessionEntity) in.readValue(SessionEntity.class.getClassLoader());
        this.completion = (Complete) in.readValue(Complete.class.getClassLoader());
        this.previewBefore = (PreviewData) in.readValue(PreviewData.class.getClassLoader());
        this.previewAfter = (PreviewData) in.readValue(PreviewData.class.getClassLoader());
        if (in.readByte() == 1) {
            this.results = new ArrayList<String>();
            in.readList(this.results, String.class.getClassLoader());
        } else {
            this.results = null;
        }
        if (in.readByte() == 1) {
            this.exerciseModels = new ArrayList<ExerciseModel>();
            in.readList(this.exerciseModels, ExerciseModel.class.getClassLoader());
        } else {
            this.exerciseModels = null;
        }
        // Restoring the flags stops a restored controller from marking or inserting again.
        this.marked = (AtomicBoolean) in.readValue(AtomicBoolean.class.getClassLoader());
        this.saved = (AtomicBoolean) in.readValue(AtomicBoolean.class.getClassLoader());
    }

    public static final Creator<FinishController> CREATOR = new Creator<FinishController>() {
        @Override
        public FinishController createFromParcel(Parcel source) {
            return new FinishController(source);
        }

        @Override
        public FinishController[] newArray(int size) {
            return new FinishController[size];
        }
    };
}
