/*
 * Runs one of three actions on a target object, chosen by an int code fixed at construction. Code
 * 0 resets a SessionsController's progress, code 1 builds the statistics tabs of a
 * WorkoutStatisticFragment, and code 2 signs out from an AccountFragment; any other code does
 * nothing. The target is cast to the type its code expects, so a mismatched target and code fail
 * with ClassCastException only when run() is called.
 */
package controller.observer;

import android.content.Context;

import com.cybelio.homeworkouts.controller.session.SessionsController;
import com.cybelio.homeworkouts.room.entity.core.Session;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.tabs.TabLayout;

import app.account.AccountFragment;
import app.home.KeyJoiner;
import app.screens2.WorkoutStatisticFragment;
import app.viewmodel3.AchieveController;
import model.stats.CompleteHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class ActionRunnable implements Runnable {
    public final Object target;
    private final int switchingField;

    public ActionRunnable(Object target, int switchingField) {
        this.switchingField = switchingField;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (switchingField) {
            case 0: {
                SessionsController sessionsController = (SessionsController) target;
                Objects.requireNonNull(sessionsController);
                KeyJoiner keyJoiner = KeyJoiner.instance;
                // The stored entry is keyed by the category uuid and the difficulty value joined
                // through KeyJoiner. It is removed first, and then every loaded session loses its
                // selected and completed flags.
                String[] keys = {sessionsController.category.getUuid(), sessionsController.difficulty.getValue()};
                keyJoiner.store.remove2(keyJoiner.join(keys));
                for (Session session1 : sessionsController.sessions) {
                    session1.setSelected(false);
                    session1.setCompleted(false);
                }
                List<Event> list = sessionsController.completeEvents;
                // completeEvents may not be set yet, so it is only cleared when present.
                if (list != null) {
                    list.clear();
                }
                return;
            }
            case 1: {
                WorkoutStatisticFragment workoutStatisticFragment = (WorkoutStatisticFragment) target;
                int i = WorkoutStatisticFragment.DEFAULT_OFFSET;
                AchieveController achieveController = workoutStatisticFragment.viewModel;
                Context context = workoutStatisticFragment.getContext();
                Objects.requireNonNull(achieveController);
                LinkedList<String> names = new LinkedList<>();
                // Each CompleteHelper gives one tab title, in the view model's workouts order,
                // taken from its category's typed name for this context.
                for (CompleteHelper completeHelper : achieveController.workouts) {
                    names.add(completeHelper.manager.category.getTypedName(context));
                }
                for (String str : names.toArray(new String[0])) {
                    TabLayout.Tab tab = workoutStatisticFragment.tabLayout.newTab().setText(str);
                    workoutStatisticFragment.tabLayout.addTab(tab);
                }
                // The first tab is selected before the fragment is registered as a listener, so
                // the fragment gets no callback for it. updateArcs is therefore called directly
                // with tab 0.
                TabLayout.Tab tabAt = workoutStatisticFragment.tabLayout.getTabAt(0);
                if (tabAt != null) {
                    tabAt.select();
                }
                workoutStatisticFragment.tabLayout.addOnTabSelectedListener(workoutStatisticFragment);
                workoutStatisticFragment.updateArcs(workoutStatisticFragment.viewModel.getTab(0));
                return;
            }
            case 2: {
                AccountFragment accountFragment = (AccountFragment) target;
                // Signs out and then refreshes the account view with false.
                accountFragment.session.signOut();
                accountFragment.updateAccountView(false);
                return;
            }
        }
    }
}
