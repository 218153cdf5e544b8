/*
 * Three home color choices, each carrying a fixed string code that getCode returns.
 */
package app.info.model;

public enum HomeColor {
    ACCENT("COLOR_ACCENT_HOME"),
    GRAY("COLOR_GRAY_HOME"),
    WHITE("COLOR_WHITE_HOME");

    private final String code;

    HomeColor(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
