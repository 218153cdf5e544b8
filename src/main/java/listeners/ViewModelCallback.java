package listeners;

import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.core.Exercise;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import options.FilterOption;
import viewmodels.EntityListViewModel;

/**
 * Receives loaded exercises for a view model, on the worker thread that loaded them. Kind 2 fills
 * the reference list's EntityListViewModel: it posts the exercises and, the first time, makes one
 * checked filter option per muscle name the exercises name, in the order they first appear.
 */
public final class ViewModelCallback implements Observer<List<Exercise>> {

    public final Object target;
    public final int kind;

    public ViewModelCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<Exercise> exercises) {
        switch (kind) {
            case 2: {
                final EntityListViewModel model = (EntityListViewModel) target;
                if (exercises != null && model.callbacks.isEmpty()) {
                    final Set<String> names = new LinkedHashSet<>();
                    for (Exercise exercise : exercises) {
                        names.addAll(exercise.getMuscle().values);
                    }
                    for (String name : names) {
                        model.callbacks.add(new FilterOption<>(name, true));
                    }
                }
                model.entities.postValue((List) exercises);
                break;
            }
            default:
                break;
        }
    }
}
