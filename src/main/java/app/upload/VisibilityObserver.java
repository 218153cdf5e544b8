package app.upload;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.Objects;

/**
 * Maps a Boolean result to one of two UI-thread actions on the fragment's activity: true runs the
 * first, while false or null runs the second.
 */
public final class VisibilityObserver implements Observer {

    public final DebugFragment owner;

    public VisibilityObserver(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        Fragment owner = this.owner;
        Boolean it = (Boolean) obj;
        String[] clickKeys = DebugFragment.clickKeys;
        Objects.requireNonNull(owner);
        // Checking for null first avoids an unboxing exception and sends null down the false
        // branch.
        if (it != null && it) {
            owner.getActivity().runOnUiThread(new androidx.constraintlayout.helper.widget.a_2(owner, 3));
        } else {
            owner.getActivity().runOnUiThread(new androidx.activity.d_2(owner, 2));
        }
    }
}
