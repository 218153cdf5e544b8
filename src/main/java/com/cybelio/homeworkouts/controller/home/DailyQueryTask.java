package com.cybelio.homeworkouts.controller.home;

import androidx.lifecycle.Observer;

import app.log.Log2;
import app.ui.util.AppUtils;
import app.util.ServiceLocator;
import com.cybelio.homeworkouts.model.home.DailyModel;
import com.cybelio.homeworkouts.room.HomeDatabase;
import com.cybelio.homeworkouts.room.entity.core.Category;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.cybelio.homeworkouts.room.entity.mutable.Complete;
import task.BaseJob;
import app.room.dao.SessionDao;
import app.room.dao2.CompleteDao;
import app.workout2.WorkoutMode;
import usersettings.UserSettings;
import types.CategoryType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DailyQueryTask extends BaseJob {
    public final HomeController controller;
    public final Observer observer;

    public DailyQueryTask(HomeController controller, Observer observer) {
        this.controller = controller;
        this.observer = observer;
    }

    @Override
    public void run() {
        super.run();
        // Daily data loads only once. When dailyWorkouts is already set, this just notifies the
        // observer again.
        if (controller.dailyWorkouts != null) {
            if (observer != null) {
                observer.onChanged(HomeController.HomeSection.DAILY);
            }

            return;
        }

        // Query necessary information
        controller.dailyWorkouts = ServiceLocator.get(HomeDatabase.class).categoryDao().getByKind(WorkoutMode.DAILY);
        Log2.infoFormatted("Daily workouts: %d", controller.dailyWorkouts.size());

        // Reminders that are already loaded are kept as they are.
        if (controller.reminders == null) {
            controller.reminders = ServiceLocator.get(HomeDatabase.class).reminderDao().getAll();
            Log2.infoFormatted("Query reminders: %d", controller.reminders.size());
        }

        // Each category fills either the regular or the bodyweight slots of every model. A later
        // category of the same type overwrites an earlier one.
        for (Category category : controller.dailyWorkouts) {
            prepareDailySessions(controller, category);
        }

        // Refresh the reminder state of the daily models
        controller.updateDailyReminderState();

        if (observer != null) {
            observer.onChanged(HomeController.HomeSection.DAILY);
        }
    }

    /**
     * Generates the session UUID of the category for each daily model and queries those sessions.
     * Order needs to be applied manually according to {@code Session#index} variable.
     * <p>
     * Category and session are then linked into each {@link DailyModel}, which is marked completed
     * when a matching complete exists on its day.
     */
    private void prepareDailySessions(HomeController home, Category category) {
        final SessionDao sessionDao = ServiceLocator.get(HomeDatabase.class).sessionDao();
        final CompleteDao completeDao = ServiceLocator.get(HomeDatabase.class).completeDao();

        Log2.infoFormatted("Daily sessions handle: %s. Type: %s", category.getName(), category.getType());

        // Generate session scheme
        final List<String> uuids = category.getSessions().values;
        int sessionCount;

        // All session's uuids now to lookup into database
        LinkedList<String> all = new LinkedList<>();

        for (DailyModel model : home.dailyModels) {
            final Date date = model.date;

            // uuids must not be empty, since % by zero throws ArithmeticException.
            sessionCount = uuids.size();

            final long start = ServiceLocator.get(UserSettings.class).getLaunchTime();
            final int startDays = AppUtils.toDays(start);
            final int dateDays = AppUtils.toDays(date.getTime());
            final int difference = dateDays - startDays;
            // Java % keeps the sign of the dividend, so days before launch give a negative frame
            // that is then shifted into range. With 3 sessions, a difference of -4 gives -1, then
            // 2.
            int frame = difference % sessionCount;

            if (frame < 0)
                frame += sessionCount;

            if (frame < 0 || frame >= sessionCount) {
                Log2.infoFormatted("Session position was dropped. Data %1$d, %2$d, %3$d, %4$d, %5$d", 0, sessionCount, difference, start, date.getTime());
                frame = 0;
            }

            final String sessionId = uuids.get(frame);
            all.add(sessionId);
        }

        // Query collect sessions based on assigned uuids
        final List<Session> sessions = sessionDao.findByUuids(all.toArray(new String[0]));
        Log2.infoFormatted("Query daily sessions: %d", sessions.size());

        // Apply order
        for (Session session : sessions) {
            final String uuid = session.getUuid();
            int index = 0;

            for (String item : all) {
                if (item.equalsIgnoreCase(uuid)) {
                    break;
                }

                index++;
            }

            if (index >= all.size()) {
                Log2.error(String.format("Wrong order state reached. Id not found: %s in items: %s", uuid, AppUtils.collectionToString(all)));
                index = 0;
            }

            session.setIndex(index);
        }

        Collections.sort(sessions, new Session.IndexSorter());

        final List<Complete> completes = new ArrayList<>();
        final long todayMillis = home.todayMillis;
        final long rangeMillis = home.rangeMillis;

        // Next section will collect all completes for given period.
        // Start will be collected from minus range value.
        // End with plus range value.
        // This part is responsible for checking if this session is already complete or not.
        final long start = todayMillis - rangeMillis;
        final long end = todayMillis + rangeMillis;

        Log2.infoFormatted("Today: %s", AppUtils.formatDateTime(todayMillis));
        Log2.infoFormatted("Daily complete query between: %1$s - %2$s", AppUtils.formatDateTime(start), AppUtils.formatDateTime(end));

        // Uses the same window as the daily models, limited to this category. The copies keep only
        // the category, the session and the date.
        final List<Complete> queryCompetes = completeDao.getByDateRange(start, end, category.getUuid());

        for (Complete complete : queryCompetes) {
            completes.add(new Complete.Builder()
                    .setCategoryUuid(complete.getCategoryUuid())
                    .setSessionUuid(complete.getSessionUuid())
                    .setDate(complete.getDate()).build());
        }

        Log2.infoFormatted("Query completes: %d", completes.size());

        // Each model gets the session row of the uuid chosen for its day. findByUuids returns each
        // row once, so days that share a session are matched by uuid.
        Iterator<String> dayUuids = all.iterator();

        for (DailyModel model : home.dailyModels) {
            final String dayUuid = dayUuids.next();
            Session session = null;
            for (Session next : sessions) {
                if (next.getUuid().equalsIgnoreCase(dayUuid)) {
                    session = next;
                    break;
                }
            }
            if (category.getType() == CategoryType.REGULAR) {
                model.category = category;
                model.session = session;
            } else {
                model.secondaryCategory = category;
                model.secondarySession = session;
            }

            final Calendar modelDate = Calendar.getInstance();
            modelDate.setTime(model.date);

            final Calendar completeDate = Calendar.getInstance();

            // completed is only ever set to true here, never cleared.
            for (Complete complete : completes) {
                completeDate.setTimeInMillis(complete.getDate());
                boolean sameDate = AppUtils.isSameDay(modelDate, completeDate);
                boolean sameSession = complete.getSessionUuid().equals(session.getUuid());

                if (sameDate && sameSession) {
                    model.completed = true;
                    break;
                }
            }
        }
    }
}
