/*
 * Lists the debug screen's menu entries, each with a fixed title string, icon drawable and
 * fragment class, and all always accessible.
 */
package app.menu;

import com.home.workouts.professional.R;

import app.upload.DebugFragment;
import app.upload.LocaleFragment;

public enum DebugTab implements MenuEntry {
    /**
     * Every entry has id 0, so MenuItemLookup.findById(0, values()) returns COMMON and no other id
     * matches.
     */
    COMMON(R.string.debug, R.drawable.vector_pie, 0, DebugFragment.class),
    /**
     * Opens the same DebugFragment class as COMMON; only its title and icon differ.
     */
    TEST_ACTIVITY(R.string.exercise, R.drawable.vector_equipment, 0, DebugFragment.class),
    LANGUAGE(R.string.locale, R.drawable.vector_language, 0, LocaleFragment.class);

    private final int title;
    private final int icon;
    private final int id;
    private final Class cls;

    DebugTab(int title, int icon, int id, Class cls) {
        this.title = title;
        this.icon = icon;
        this.id = id;
        this.cls = cls;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Class getCls() {
        return cls;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public DebugTab[] raw() {
        return values();
    }

    @Override
    public boolean isAccessAllowed() {
        return true;
    }
}
