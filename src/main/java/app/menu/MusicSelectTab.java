/*
 * Holds a single menu entry that carries only a layout id; it has no title, icon or screen class,
 * so getTitle and getIcon return 0 and getCls returns null.
 */
package app.menu;

import com.home.workouts.professional.R;

public enum MusicSelectTab implements MenuEntry {
    SELECT_MUSIC(R.id.music_select_fragment);

    private final int id;

    MusicSelectTab(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public MusicSelectTab[] raw() {
        return values();
    }

    @Override
    public Class getCls() {
        return null;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public boolean isAccessAllowed() {
        return true;
    }
}
