/*
 * Defines the help menu's entries, each with a title string, an icon, a layout id used for lookup,
 * an optional fragment class and an optional asset file name returned by getPath. Entries differ
 * in which of these they fill: three share EntriesFragment, several have no fragment class and one
 * uses -1 as its id.
 */
package app.menu;

import com.home.workouts.professional.R;

import app.info.ui.EntriesFragment;
import app.info.ui.InfoFragment;
import app.info.ui.MetricsFragment;

public enum HelpTab implements MenuEntry {

    /**
     * EXERCISES, MUSCLES and EQUIPMENT open the same EntriesFragment class and differ only by
     * title, icon and id.
     */
    EXERCISES(
            R.string.exercises, R.drawable.vector_exercises,
            R.id.exercises_fragment, EntriesFragment.class, null
    ),
    MUSCLES(
            R.string.muscles, R.drawable.vector_muscle,
            R.id.muscles_fragment, EntriesFragment.class, null
    ),
    EQUIPMENT(
            R.string.equipment, R.drawable.vector_equipment,
            R.id.equipment_fragment, EntriesFragment.class, null
    ),
    METRICS(
            R.string.metrics_and_health, R.drawable.vector_metrics,
            R.id.metrics_fragment, MetricsFragment.class, null
    ),
    /**
     * The only entry with a path; every other entry returns null from getPath.
     */
    FAQ(
            R.string.faq_info, R.drawable.vector_help,
            R.id.faq_fragment, InfoFragment.class, "app_faq.txt"
    ),
    /**
     * Has id -1 and no fragment class, so getCls returns null for it.
     */
    SEND_FEEDBACK(
            R.string.send_feedback, R.drawable.vector_support,
            -1, null, null
    ),

    /**
     * Has an id but no fragment class, as does TERMS_CONDITIONS.
     */
    DATA_PRIVACY(
            R.string.privacy_and_sharing, R.drawable.vector_shield,
            R.id.privacy_fragment, null, null
    ),
    TERMS_CONDITIONS(
            R.string.terms_and_conditions, R.drawable.vector_terms,
            R.id.terms_fragment, null, null
    );

    private final int title;
    private final int icon;
    private final int id;
    private final Class cls;
    private final String path;

    HelpTab(int title, int icon, int id, Class<?> cls, String path) {
        this.title = title;
        this.icon = icon;
        this.id = id;
        this.cls = cls;
        this.path = path;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Class<?> getCls() {
        return cls;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public HelpTab[] raw() {
        return values();
    }

    @Override
    public boolean isAccessAllowed() {
        return true;
    }
}
