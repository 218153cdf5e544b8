/*
 * Background job that turns every challenge goal from the ChallengeRepository into a Challenge
 * row, inserts them all in one call and then sends the observer a text message.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.Challenge;

import java.util.ArrayList;
import java.util.List;

import app.challenge.ChallengeRepository;
import app.room.base.CrudDao;
import app.util.ServiceLocator;
import app.room.DaoRegistry;
import task.BaseJob;
import goal.ChallengeGoal;

public class AddChallengesTask extends BaseJob {

    public final Observer observer;

    public AddChallengesTask(DebugFragmentHolder context, Observer observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        CrudDao<Challenge> dao = DaoRegistry.getDao(Challenge.class);
        List<ChallengeGoal> challenges = ServiceLocator.get(ChallengeRepository.class).getAllChallenges();
        ArrayList<Challenge> insert = new ArrayList<>();
        for(ChallengeGoal c : challenges) {
            Challenge accomplished = new Challenge.Builder().setItem(c)
                    .build();
            insert.add(accomplished);
        }

        // All goals are written in one batch; an empty goal list inserts an empty array.
        dao.insert(insert.toArray(new Challenge[0]));

        // Reached only when the insert returns without throwing.
        observer.onChanged("Challenges added.");
    }

}
