/*
 * Lists the settings menu's entries, each with a title string, an icon, a fragment class and an
 * integer code returned by getCode. It keeps no id: getId returns 0 for every entry, so findById
 * with 0 returns GENERAL and any other id returns null.
 */
package app.menu;

import app.account.AccountFragment;
import app.account.GeneralFragment;
import app.account.HelpFragment;
import app.account.PrivacyFragment;
import app.account.ReminderFragment;

import com.home.workouts.professional.R;

public enum SettingsTab implements MenuEntry {

    GENERAL(
            R.string.general, R.drawable.vector_tune,
            GeneralFragment.class, 26234
    ),
    REMINDER(
            R.string.reminder, R.drawable.vector_reminder,
            ReminderFragment.class, 57324
    ),
    ACCOUNT(
            R.string.account_and_backup, R.drawable.vector_account,
            AccountFragment.class, 452
    ),
    /**
     * PRIVACY_TERMS, HELP_SUPPORT and DEBUG share the code 7423, so getCode alone does not tell
     * them apart.
     */
    PRIVACY_TERMS(
            R.string.privacy_terms, R.drawable.vector_terms,
            PrivacyFragment.class, 7423
    ),
    HELP_SUPPORT(
            R.string.help_support, R.drawable.vector_support,
            HelpFragment.class, 7423
    ),
    /**
     * DEBUG has no fragment class, so getCls returns null for it.
     */
    DEBUG(
            R.string.debug, R.drawable.vector_developer_mode,
            null, 7423
    );

    private final int title;
    private final int icon;
    private final Class cls;
    private final int code;

    SettingsTab(int title, int icon, Class<?> cls, int code) {
        this.title = title;
        this.icon = icon;
        this.cls = cls;
        this.code = code;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public Class getCls() {
        return cls;
    }

    public int getCode() {
        return code;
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
    public SettingsTab[] raw() {
        return values();
    }

    @Override
    public boolean isAccessAllowed() {
        return true;
    }
}
