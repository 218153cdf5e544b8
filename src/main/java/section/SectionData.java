package section;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.item.AdapterItem;

import java.util.List;

/**
 * One titled section of a list: the header texts, the wrapped items its horizontal list shows,
 * and optional extras for the holder.
 */
public class SectionData implements AdapterItem {

    public final List items;
    public final int type;
    @StringRes
    public final int title;
    @StringRes
    public final int subtitle;
    @Nullable
    public final Bundle extras;

    public SectionData(List items, int type, @StringRes int title, @StringRes int subtitle, @Nullable Bundle extras) {
        this.items = items;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.extras = extras;
    }

    @Override
    public int getViewType() {
        return type;
    }
}
