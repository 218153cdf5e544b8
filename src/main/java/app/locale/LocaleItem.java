package app.locale;

import app.settings.Language;

/**
 * One language the app can be set to, with its name in that language and whether it is the one in
 * use.
 */
public class LocaleItem {

    public final Language code;
    public final String label;
    public final boolean selected;

    public LocaleItem(Language code, boolean selected) {
        this.code = code;
        this.label = code.getLocale().getDisplayLanguage(code.getLocale());
        this.selected = selected;
    }
}
