/*
 * Builds the grid of challenge goals for each ChallengeType and hands the finished
 * ChallengeSnapshot to the observer. For each type the column count is fitted to the screen width,
 * and the circles shrink when fewer than five columns would fit. The goals are sorted and marked
 * completed by matching their values against the stored Challenge records. They are then cut into
 * rows, and each row is ordered in the opposite direction to the one before, so the path snakes
 * across the grid. Every cell gets a sector for its shape, and each type's rows become one
 * ChallengeEntry.
 */
package app.challenge.task;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.challenge.ChallengeRepository;
import app.challenge.data.ChallengeEntry;
import app.challenge.data.ChallengeSector;
import app.challenge.data.ChallengeSnapshot;
import app.challenge.data.ChallengeState;
import model.ChallengeType;
import goal.ChallengeGoal;
import app.log.Log2;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.challenges.ChallengesController;
import com.cybelio.homeworkouts.challenges.model.ChallengeUiData;
import com.cybelio.homeworkouts.room.entity.mutable.Challenge;
import com.home.workouts.professional.R;
import task.BaseJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChallengeLayoutTask extends BaseJob {

    public final ChallengesController controller;
    public final Context context;
    public final Observer observer;

    public ChallengeLayoutTask(
            ChallengesController controller,
            Context context,
            Observer observer
    ) {
        this.controller = controller;
        this.context = context;
        this.observer = observer;
    }

    @SuppressWarnings("all")
    @Override
    public void run() {
        super.run();

        ChallengeRepository repository = ServiceLocator.get(ChallengeRepository.class);

        ChallengeSnapshot layout = new ChallengeSnapshot();
        // Completed Challenge records are loaded once and reused for every type.
        List<Challenge> completes = repository.loadChallenges();
        Context context = this.context;

        for (ChallengeType type : ChallengeType.values()) {
            List<ChallengeGoal> items = repository.getChallengesByType(type);

            ChallengeUiData model;
            int size = items.size();
            int count = size;
            // Measuring the width needs an activity; any other context ends the job with a
            // RuntimeException, and no layout is delivered.
            if (context instanceof FragmentActivity) {
                int width = UiUtils.getScreenWidth((FragmentActivity) context);
                Resources resources = context.getResources();
                int circleSize = resources.getDimensionPixelSize(R.dimen.challenge_circle_size);
                int lineWidth = resources.getDimensionPixelSize(R.dimen.challenge_line_width);
                int minCount = 5;
                // A zero width means the screen size is not known yet; the unreduced circle size
                // is used with the minimum of five columns.
                if (width == 0) {
                    Log2.error("View size not reached.");
                    model = new ChallengeUiData(type, circleSize, minCount);
                } else {
                    // Drop columns until a row of circles and lines fits the width.
                    while (count * circleSize + (count * lineWidth + lineWidth) > width) {
                        // A row needs count circles plus count + 1 line segments. With circleSize
                        // 60, lineWidth 10 and width 400, eight goals need 570, then 500 and 430,
                        // and five columns need 360, which fits.
                        count = count - 1;
                    }
                    if (count < minCount) {
                        Log2.infoFormatted("Column count under expected: %d", count);
                        // Keep the minimum column count and shrink the circles instead.
                        int reducedSize = circleSize;
                        // Shrinks one pixel at a time until five circles and six lines fit. With
                        // circleSize 60, lineWidth 10 and width 300, only four columns fit, so the
                        // size steps down from 59 to 48, where 240 + 60 = 300.
                        while (true) {
                            reducedSize = reducedSize - 1;
                            if (minCount * reducedSize + (minCount * lineWidth + lineWidth) <= width) {
                                break;
                            }
                        }
                        // Logs the number of pixels removed, 12 in that example.
                        Log2.infoFormatted("Reduced circle size: %d", circleSize - reducedSize);
                        circleSize = reducedSize;
                        count = minCount;
                    }
                    Log2.infoFormatted("Challenges rows calc: %d", (int) Math.ceil(size / (float) count));
                    model = new ChallengeUiData(type, circleSize, count);
                }
                // Rows are cut with the column count stored on the model, so the grid matches the
                // ChallengeUiData.
                count = model.columnCount;
            } else {
                throw new RuntimeException("Bad context");
            }

            // The goals are sorted before they are marked, so gapAfter and row filling follow the
            // sorted order.
            Collections.sort(items, new ChallengeGoal.Sorter());
            ArrayList<Object> completedList = new ArrayList<>();
            // contains compares these record values to each goal value with equals.
            for (Challenge record : completes) completedList.add(record.getValue());
            LinkedList<ChallengeState> states = new LinkedList<>();
            LinkedList<ChallengeState> aligned = new LinkedList<>();
            ChallengeState last = null;
            for (ChallengeGoal item : items) {
                boolean completed = completedList.contains(item.getValue());
                ChallengeState state = new ChallengeState(item);
                if (completed) state.completed = true;
                if (!completed) {
                    // A completed goal directly followed by an open one gets gapAfter; for
                    // completed, completed, open, only the second state is flagged.
                    if (last != null && last.completed) {
                        last.gapAfter = true;
                    }
                }
                states.add(state);
                last = state;
            }

            int rows;
            // Rows round up: 12 goals in 5 columns give 3 rows, and the last row holds 12 % 5 = 2.
            // With no goals rows is 0 and the type gets an empty entry.
            rows = (int) Math.ceil(size / (float) count);
            Iterator<ChallengeState> iterator = states.iterator();
            for (int i = 0; i < rows; i++) {
                LinkedList<ChallengeState> line = new LinkedList<>();
                int max;
                max = size % count;
                // Every row but the last is full, and the last is full only when size divides
                // evenly, so the iterator yields exactly size states in all.
                if (max == 0 || i != rows - 1) max = count;
                for (int y = 0; y < max; y++) {
                    line.add(iterator.next());
                }
                // Rows 0, 2, 4 sort ascending and odd rows descending, so neighbouring rows run in
                // opposite directions.
                boolean ascending = i == 0 || i % 2 == 0;
                Collections.sort(line, new ChallengeState.ColumnComparator(ascending));

                // A short reversed row is padded with empty cells at its start.
                if (max < count && !ascending) {
                    // With 7 goals in 5 columns, row 1 holds 2 states and gets 3 empty ones in
                    // front, so max becomes 5. A short ascending last row is not padded.
                    int to = count - max;
                    max = max + to;
                    for (int o = 0; o < to; o++) {
                        line.add(0, new ChallengeState());
                    }
                }

                for (int y = 0; y < max; y++) {
                    ChallengeState state = line.get(y);
                    // Cells already marked placed keep their sector and direction.
                    if (state.placed) continue;

                    // Padding goes at the front, so on a padded row the last index is still a real
                    // goal.
                    boolean last2 = y == max - 1;
                    boolean single = max == 1;
                    boolean even = i % 2 == 0;
                    boolean first = y == 0;
                    // Row 0 ends with REGULAR_FULL_HIDDEN and uses REGULAR everywhere else.
                    if (i == 0) {
                        state.sector = last2 ?
                                ChallengeSector.REGULAR_FULL_HIDDEN : ChallengeSector.REGULAR;
                    } else if (even) {
                        // A one-cell row gets REGULAR_TOP, since single is checked before last2;
                        // otherwise the last cell is REGULAR_FULL_HIDDEN, the first REGULAR_FULL
                        // and the rest REGULAR.
                        state.sector = single ? ChallengeSector.REGULAR_TOP : (last2 ?
                                ChallengeSector.REGULAR_FULL_HIDDEN : (first ?
                                ChallengeSector.REGULAR_FULL : ChallengeSector.REGULAR));
                    } else {
                        // Odd rows end with REGULAR_TOP; the padding cells at their start get
                        // REGULAR like the other inner cells.
                        state.sector = last2 ? ChallengeSector.REGULAR_TOP : ChallengeSector.REGULAR;
                    }
                    state.ascending = ascending;
                }
                // aligned keeps the rows in display order, padding included, so its length is rows
                // times count unless the last row is short and ascending.
                aligned.addAll(line);
            }
            ChallengeEntry section = new ChallengeEntry(model, aligned);
            layout.entries.add(section);
        }
        // The observer gets the snapshot once, after every type has an entry.
        if (observer != null) observer.onChanged(layout);
    }
}
