/*
 * Runs one of two UI actions, chosen by kind. Kind 0 shows a fixed read-error snackbar on a
 * DebugFragment. Any other kind performs one tick of a CountDownView. Each tick shows and
 * optionally speaks the current number, then reposts the view's countRunnable a second later. When
 * the count is zero, it shows the start text instead and plays a final animation with a
 * CountDownCallback.
 */
package app.upload;

import android.util.TypedValue;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cybelio.homeworkouts.view.CountDownView;
import com.home.workouts.professional.R;

import app.settings.SettingsApi;

import app.speech.SpeechItem;
import app.speech.SpeechItemType;

import app.util.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import home.sessions.CountDownCallback;

import event.Event;

import java.util.LinkedList;
import java.util.List;

public final class CountdownRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public CountdownRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 : {
                DebugFragment owner = (DebugFragment) target;
                String[] clickKeys = DebugFragment.clickKeys;
                androidx.core.view.accessibility.SnackbarMessages.show(owner, "Error at reading remote.");
                return;
            }
            default : {
                CountDownView owner = (CountDownView) target;
                // Does nothing while the countdown is stopped.
                if (!owner.stopped) {
                    int count = owner.count;
                    if (count == 0) {
                        // Restores the start text size before showing the start text.
                        owner.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.startTextSize);
                        String text = owner.getContext().getString(R.string.start).toUpperCase();
                        owner.setText(text);
                        List<SpeechItem> speechList = new LinkedList<>();

                        boolean speechEnabled = ServiceLocator.get(SettingsApi.class).isVoiceEnabled();

                        // Spoken text is followed by a single space.
                        SpeechItem speechItem = new SpeechItem(SpeechItemType.SPEECH, text + " ");
                        speechList.add(speechItem);

                        // The speech list is built whether or not voice is on, but it is posted
                        // only when voice is enabled.
                        if (speechEnabled) {
                            EventBus.getDefault().post(new Event<>(Event.EventType.SPEECH, speechList.toArray(new SpeechItem[speechList.size()])));
                        }

                        // Runs the fade-in over 1000 ms, then the callback gets the view. This
                        // branch posts no further tick.
                        owner.animator = YoYo.with(Techniques.FadeInDown).onEnd(new CountDownCallback(owner)).duration(1000L).playOn(owner);
                    } else {
                        owner.count = count - 1;
                        // Shows the value read before the decrement, so the view displays 3 while
                        // the count becomes 2.
                        String text = String.valueOf(count);
                        owner.setText(text);
                        List<SpeechItem> speechList = new LinkedList<>();

                        boolean speechEnabled = ServiceLocator.get(SettingsApi.class).isVoiceEnabled();

                        SpeechItem speechItem = new SpeechItem(SpeechItemType.SPEECH, text + " ");
                        speechList.add(speechItem);

                        if (speechEnabled) {
                            EventBus.getDefault().post(new Event<>(Event.EventType.SPEECH, speechList.toArray(new SpeechItem[speechList.size()])));
                        }

                        owner.animator = YoYo.with(Techniques.ZoomIn).duration(1000L).playOn(owner);
                        // Only the non-zero branch reposts, each time 1000 ms later.
                        owner.handler.postDelayed(owner.countRunnable, 1000);
                    }
                }
                return;
            }
        }
    }
}
