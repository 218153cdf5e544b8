package app.challenge.task;

import androidx.lifecycle.Observer;

import app.challenge.ChallengeRepository;
import app.room.DaoRegistry;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.challenges.ChallengesController;
import com.cybelio.homeworkouts.challenges.model.ChallengeResults;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import task.BaseJob;

import java.util.List;

/**
 * Loads the streak, session and exercise counts, stores them on the controller, then passes them
 * to the optional observer.
 */
public class ChallengeResultsTask extends BaseJob {

    public final ChallengesController controller;
    public final Observer observer;

    public ChallengeResultsTask(
            ChallengesController controller,
            Observer observer
    ) {
        this.controller = controller;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();

        ChallengeRepository repository = ServiceLocator.get(ChallengeRepository.class);
        List<Complete> completes = DaoRegistry.getDao(Complete.class).getAll();
        int value1 = repository.countStreakDays(completes);
        // Sessions count the finished sessions (Complete rows), as the session goals do.
        int value2 = completes.size();
        int value3 = repository.countCompletes();

        ChallengeResults results = new ChallengeResults(value1, value2, value3);
        // The controller holds the results before the observer hears of them, so a reader reacting
        // to the observer sees them there.
        controller.results = results;
        if (observer != null) observer.onChanged(results);
    }
}
