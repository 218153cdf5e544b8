package items;

import android.view.View;

/**
 * One row of a settings list. A CHECK_BOX row stores its state under prefKey or, without a key,
 * runs toggleAction; a BUTTON row hands clicks to clickListener; a HEADER row shows headerRes.
 */
public class SettingsItem {

    /**
     * The row layouts a settings item can take.
     */
    public enum ItemType {
        HEADER, CHECK_BOX, BUTTON, VALUE_VIEW
    }

    public ItemType type;

    public int titleRes;
    public int descriptionRes;
    /**
     * Shown in place of descriptionRes when not empty.
     */
    public String descriptionText;
    public int headerRes;
    public int iconRes;

    public String prefKey;
    public boolean checked;

    public View.OnClickListener clickListener;
    public Runnable toggleAction;

    public SettingsItem(ItemType type) {
        this.type = type;
    }
}
