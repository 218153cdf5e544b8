/*
 * Observer for insert results, where kind picks the handling. Kind 0 treats the target as an
 * AddWeightDialog and the result as the saved Weight. Every other kind treats the target as a
 * CustomExercise observer and forwards the result to it.
 */
package app.dialog;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybelio.homeworkouts.room.entity.mutable.CustomExercise;
import com.cybelio.homeworkouts.room.entity.mutable.Weight;

import org.greenrobot.eventbus.EventBus;

import session.AuthSession;
import app.util.ServiceLocator;

public final class ResultHandler implements Observer<Object> {

    private final int kind;
    private final Object target;

    public ResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0: {
                AddWeightDialog dialog = (AddWeightDialog) target;
                Weight weight = (Weight) o;
                // After a weight save, the auth session is refreshed, the sheet is closed if still
                // attached, and the Weight is posted on the EventBus for subscribers.
                ServiceLocator.get(AuthSession.class).refresh(false);
                if (dialog.isAdded()) {
                    dialog.dismiss();
                }
                EventBus.getDefault().post(weight);
                break;
            } default: {
                @Nullable Observer<CustomExercise> result = (Observer<CustomExercise>) target;
                CustomExercise exercise = (CustomExercise) o;
                // A null target observer means the exercise result is dropped.
                if (result != null) {
                    result.onChanged(exercise);
                }
                break;
            }
        }
    }
}
