/*
 * Common contract for menu entries: id, title, icon, screen class, sibling entries and access
 * check.
 */
package app.menu;

import java.io.Serializable;

public interface MenuEntry extends Serializable {

    int getId();

    public int getTitle();

    public int getIcon();

    public Class getCls();

    public MenuEntry[] raw();

    boolean isAccessAllowed();

}
