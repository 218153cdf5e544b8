/*
 * Enumerates the five selectable languages, each pairing a lower-case two-letter code with a
 * Locale; Spanish is built with new Locale("es") because Locale has no constant for it.
 * Declaration order is the order asCodes returns, for example [en, de, fr, it, es], and the order
 * SettingsWrapper uses to match and list languages.
 */
package app.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supported languages.
 */

public enum Language {

    EN("en", Locale.ENGLISH),
    DE("de", Locale.GERMAN),
    FR("fr", Locale.FRENCH),
    IT("it", Locale.ITALIAN),
    ES("es", new Locale("es"));

    private final String charCode;
    private final Locale locale;

    Language(String charCode, Locale locale) {
        this.charCode = charCode;
        this.locale = locale;
    }

    public static List<String> asCodes() {
        List<String> codes = new ArrayList<>();
        for (Language language : Language.values()) {
            codes.add(language.getCode());
        }
        return codes;
    }

    public String getCode() {
        return charCode;
    }

    public Locale getLocale() {
        return locale;
    }
}
