/*
 * Scans the given entries in order and returns the first whose getId equals id, or null if none
 * does.
 */
package app.menu;

public final class MenuItemLookup {
    public static MenuEntry findById(int id, MenuEntry[] tabs) {
        for (MenuEntry tab : tabs) {
            int compared = tab.getId();
            if (compared == id) {
                return tab;
            }
        }
        return null;
    }
}
