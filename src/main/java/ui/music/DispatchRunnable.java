package ui.music;

import app.ui.SearchCallbacks;
import app.ui.util.AppUtils;

import java.util.List;

/**
 * Runs the action chosen by kind. Kind 0 hands a music list to a BaseMusicFragment; other kinds do
 * nothing. Target and payload are cast for the chosen kind, so they must match it.
 */
public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final Object payload;
    public final int kind;


    public DispatchRunnable(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BaseMusicFragment fragment = (BaseMusicFragment) this.target;
                List extras = (List) this.payload;
                int flag = BaseMusicFragment.DEFAULT_FLAG;
                fragment.setMusicList(extras);
                // Only search screens rebuild their options menu here, because their search menu
                // depends on whether the list is empty.
                if (fragment instanceof SearchCallbacks && AppUtils.isNotNull(fragment.getBaseActivity())) {
                    fragment.getBaseActivity().invalidateOptionsMenu();
                }
                return;
            }
        }
    }
}
