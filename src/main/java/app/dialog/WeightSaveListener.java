/*
 * Click handler for the weight sheet's save button. It builds a Weight from the unit type in
 * UserSettings and the exact value in the ValueView, then inserts it with a kind 0 ResultHandler,
 * which closes the sheet afterwards.
 */
package app.dialog;

import android.view.View;

import com.cybelio.homeworkouts.room.entity.mutable.Weight;
import com.cybelio.homeworkouts.view.settings.ValueView;

import usersettings.UserSettings;
import app.ui.EntityRequests;

final class WeightSaveListener implements View.OnClickListener {
    private final UserSettings          profile;
    private final ValueView             valueView;

    private final AddWeightDialog dialog;

    WeightSaveListener(AddWeightDialog dialog, UserSettings settings, ValueView view) {
        this.dialog = dialog;
        profile = settings;
        valueView = view;
    }


    @Override
    public final void onClick(View v) {
        AddWeightDialog dialog = this.dialog;
        UserSettings profile = this.profile;
        ValueView valueView = this.valueView;
        // Returns without building or inserting anything whenever MultiTapGuard.isTooSoon()
        // reports true.
        if (android.support.v4.media.MultiTapGuard.isTooSoon()) return;
        Weight.Builder builder = new Weight.Builder()
                .setType(profile.getWeightUnit().getType())
                .setWeight(valueView.getExactValue());
        Weight weight = builder.build();
        EntityRequests.insertEntitiesWithCallback(new ResultHandler(dialog, 0),
                Weight.class, new Weight[]{weight});
    }
}
