package app.ui;

import android.util.Pair;

import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Result;

import java.util.List;
import java.util.Random;

import types.Difficulty;

/**
 * Screen that starts the debug data jobs; the generating jobs build their fake rows through it.
 */
public interface DebugFragmentHolder {

    /**
     * Random difficulty of the session and a random exercise of it from the given list.
     */
    Pair pickDifficultyAndExercise(Session input, List exerciseList);

    /**
     * Random result of the exercise at the given date.
     */
    Result buildResult(Random random, long dateMs, Category category, Session session, Difficulty difficulty, Exercise exercise);
}
