/*
 * Removes a custom workout together with its custom exercises. When the workout names a reminder,
 * it also removes every reminder found under that uuid. Each reminder is cancelled through the
 * ActivityAction service before its row is deleted through the shared ReminderRepository's dao.
 * Nothing is reported back.
 */
package app.task;

import action.ActivityAction;
import app.home.ReminderRepository;
import app.room.DaoRegistry;
import app.room.base.CrudDao;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.mutable.CustomWorkout;
import com.cybelio.homeworkouts.room.entity.mutable.Reminder;
import task.BaseJob;

import java.util.List;

public class DeleteCustomWorkoutTask extends BaseJob {

    public final CustomWorkout workout;

    public DeleteCustomWorkoutTask(CustomWorkout workout) {
        this.workout = workout;
    }

    @Override
    public void run() {
        super.run();
        ReminderRepository repository = ReminderRepository.Holder.INSTANCE;
        HomeDatabase database = ServiceLocator.get(HomeDatabase.class);
        database.customWorkoutDao().delete(new CustomWorkout[]{workout});
        String exercisesUuid = workout.getUuid();
        // Custom exercises are deleted by the workout's uuid, not by entity.
        database.customExerciseDao().delete(exercisesUuid);

        String reminderUuid = workout.getReminderUuid();
        // A null or empty reminder uuid skips reminder handling entirely.
        if (reminderUuid != null && !reminderUuid.isEmpty()) {
            CrudDao<Reminder> dao = DaoRegistry.getDao(Reminder.class);
            List<Reminder> list = dao.findByUuids(reminderUuid);
            if (list != null && !list.isEmpty()) {
                for (Reminder reminder : list) {
                    ServiceLocator.get(ActivityAction.class)
                            .cancel(reminder);
                    repository.dao.delete(new Reminder[]{reminder});
                }
            }
        }
    }
}
