package app.home.fragments;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import java.util.Objects;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.cybelio.homeworkouts.room.entity.core.Muscle;
import com.cybelio.homeworkouts.view.details.MuscleView;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.home.workouts.professional.R;
import com.zipoapps.premiumhelper.ui.preferences.common.PersonalizedAdsPreference$a;

import coroutines.CoroutineBuilders;

import kotlinx.coroutines.CoroutineScopeKt;

import details.MuscleInfoClickListener;

import dispatch.DispatcherRegistry;
import dispatch.TaskDispatcher;

import encoding.PayloadEncoding;

import functions.ValueConsumer;

import loaders.DispatcherHolder;

import metrics.DroppedEvent;

import persistence.EventStore;

import player.ListenerGroup;
import player.PlayerApi;
import player.PlayerImpl;

/**
 * Single callback object for several interfaces; each callback works on the wrapped target.
 */
public final class CallbackAdapter implements ValueConsumer,
        FreeGridView.ItemBinder, EventStore.CursorFunction, ListenerGroup.Event,
        Deferred.DeferredHandler,
        Preference.OnPreferenceClickListener {
    /**
     * Each callback casts this field to the type its interface needs, so an instance must be built
     * with the matching target. A mismatched target fails with ClassCastException only when that
     * callback runs.
     */
    public final Object target;

    public CallbackAdapter(Object context) {
        this.target = context;
    }

    @Override
    public void invoke(PlayerApi.Listener listener) {
        // Passes the player's current loading flag to each listener.
        listener.onIsLoadingChanged(((PlayerImpl.ComponentListener) this.target).player.loading);
    }

    @Override
    public void handle(Provider deferred) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target,
                deferred);
    }

    /**
     * HomeFragment uses this as the error consumer of its premium-status subscription.
     */
    @Override
    public void accept(Object s) {
        HomeFragment fragment = (HomeFragment) target;
        Throwable t = (Throwable) s;

        // The error value is not inspected; any error ends in the same workout-list refresh.
        int i = HomeFragment.defaultIndex;
        fragment.refreshAdapter();
    }

    @Override
    public Object apply(Object o) {
        EventStore eventStore = (EventStore) target;
        Cursor cursor = (Cursor) o;

        // Let's traverse the cursor and get the data we need
        PayloadEncoding encoding = EventStore.defaultEncoding;
        // Column 0 is read as the int id and column 1 as the name, so the query must select them
        // in that order. Every row is recorded as dropped with MAX_RETRIES_REACHED.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            eventStore.recordDropped(id, DroppedEvent.Reason.MAX_RETRIES_REACHED, name);
        }
        return null;
    }

    @Override
    public void bind(View itemView, Object item) {
        MuscleView view = (MuscleView) target;
        Muscle muscle = (Muscle) item;

        int i = MuscleView.DEFAULT_VALUE;

        // Bound views are recycled, so every visible property is set on each bind.
        itemView.setSelected(muscle.isSelected());

        TextView title = itemView.findViewById(R.id.card_title);
        title.setText(muscle.getName().trim());

        ImageView cardInfo = itemView.findViewById(R.id.card_info);
        cardInfo.setVisibility(View.VISIBLE);
        // A new listener per bind captures this row's muscle, not one from a previous binding.
        cardInfo.setOnClickListener(new MuscleInfoClickListener(view, muscle));
    }

    @Override
    public boolean onPreferenceClick(Preference it) {
        Context context = (Context) target;

        Objects.requireNonNull(context, "$context");
        Objects.requireNonNull(it, "it");
        // Only an AppCompatActivity context launches the work; the click is consumed either way.
        if (context instanceof AppCompatActivity) {
            TaskDispatcher main = DispatcherRegistry.dispatcher;
            CoroutineBuilders.launchDefault(CoroutineScopeKt.CoroutineScope(DispatcherHolder.dispatcher), null, null,
                    new PersonalizedAdsPreference$a(context, null), 3, null);
        }

        return true;
    }
}
