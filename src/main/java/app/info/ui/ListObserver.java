/*
 * Receives a List and hands it, together with the fragment, to d0_2 on the main thread; a value
 * that is not a List fails the cast.
 */
package app.info.ui;

import androidx.lifecycle.Observer;

import app.workout.BaseFragment;
import com.applovin.exoplayer2.b.d0_2;

import java.util.List;

public final class ListObserver implements Observer {

    public final AchievementInfoFragment fragment;

    public ListObserver(AchievementInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        BaseFragment base = fragment;
        List list = (List) object;
        base.runOnMainThread(new d0_2(base, list, 1));
    }
}
