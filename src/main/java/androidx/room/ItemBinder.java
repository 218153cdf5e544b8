/*
 * Sets a grid cell's card_title text from an InfoChunk header, and also serves as a small
 * validator and SQL callback whose branch is picked by the integer kind fixed at construction.
 * check casts its argument to the type its kind expects and tests one bound: a non-negative Long,
 * a Double in [0, 1], a positive Double or a non-empty String. isValid asks only that a list be
 * non-empty, and apply runs a compiled statement and returns its single string result. Instances
 * hold no mutable state, so the shared VARIANT constants can serve any number of callers.
 */
package androidx.room;

import android.view.View;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cybelio.homeworkouts.extras.view.FreeGridView;
import com.home.workouts.professional.R;

import java.util.List;

import app.info.model.InfoChunk;

/**
 * Binds a help chunk's header into a table-of-contents cell of the info screen's grid. It also
 * carries small checks selected by {@code kind}.
 */
public final class ItemBinder implements Function, FreeGridView.ItemBinder<InfoChunk> {
    /**
     * Shared instances, one per listed kind. Kinds 16 and 22, which check handles, have no
     * constant, so those need the public constructor.
     */
    public static final ItemBinder VARIANT_0 = new ItemBinder(0);
    public static final ItemBinder VARIANT_1 = new ItemBinder(1);
    public static final ItemBinder VARIANT_2 = new ItemBinder(2);
    public static final ItemBinder VARIANT_3 = new ItemBinder(3);
    public static final ItemBinder VARIANT_4 = new ItemBinder(4);
    public static final ItemBinder VARIANT_5 = new ItemBinder(5);
    public static final ItemBinder VARIANT_6 = new ItemBinder(6);
    public static final ItemBinder VARIANT_7 = new ItemBinder(7);
    public static final ItemBinder VARIANT_8 = new ItemBinder(8);
    public static final ItemBinder VARIANT_9 = new ItemBinder(9);
    public static final ItemBinder VARIANT_10 = new ItemBinder(10);
    public static final ItemBinder VARIANT_11 = new ItemBinder(11);
    public static final ItemBinder VARIANT_12 = new ItemBinder(12);
    public static final ItemBinder VARIANT_13 = new ItemBinder(13);
    public static final ItemBinder VARIANT_14 = new ItemBinder(14);
    public static final ItemBinder VARIANT_15 = new ItemBinder(15);
    public static final ItemBinder VARIANT_17 = new ItemBinder(17);
    public static final ItemBinder VARIANT_18 = new ItemBinder(18);
    public static final ItemBinder VARIANT_19 = new ItemBinder(19);
    public static final ItemBinder VARIANT_20 = new ItemBinder(20);
    public static final ItemBinder VARIANT_21 = new ItemBinder(21);
    public static final ItemBinder VARIANT_23 = new ItemBinder(23);
    public static final ItemBinder VARIANT_24 = new ItemBinder(24);
    public static final ItemBinder VARIANT_25 = new ItemBinder(25);
    public static final ItemBinder VARIANT_26 = new ItemBinder(26);
    public static final ItemBinder VARIANT_27 = new ItemBinder(27);
    public static final ItemBinder VARIANT_28 = new ItemBinder(28);
    public static final ItemBinder VARIANT_29 = new ItemBinder(29);
    /**
     * Only check and isValid branch on this value; bind and apply behave the same for every
     * instance.
     */
    public final int kind;

    public ItemBinder(int kind) {
        this.kind = kind;
    }

    /**
     * The cast throws ClassCastException if card_title is not a TextView.
     */
    @Override
    public void bind(View view, InfoChunk item) {
        // Every kind binds the same way. The view must contain card_title.
        ((TextView) view.findViewById(R.id.card_title)).setText(item.header);
    }

    /**
     * The argument's type must match the kind's branch; a mismatch throws ClassCastException and
     * null throws NullPointerException on unboxing or length(). Example: kind 6 with 0.5 gives
     * true and with 1.2 gives false; kind 2 with -1L gives false.
     */
    public boolean check(Object obj) {
        switch (this.kind) {
            case 2:
                return (Long) obj >= 0L;
            case 3:
                return (Long) obj >= 0L;
            // Both ends are inclusive, so 0.0 and 1.0 pass, while NaN fails both comparisons and
            // returns false.
            case 6: {
                double value = (Double) obj;
                return value >= 0.0 && value <= 1.0;
            }
            case 8:
                return (Long) obj >= 0L;
            case 9:
                return ((String) obj).length() >= 1;
            case 10:
                return ((String) obj).length() >= 1;
            case 15: {
                double value = (Double) obj;
                return value >= 0.0 && value <= 1.0;
            }
            // Strictly greater, so 0.0 and NaN fail while 1e-9 passes.
            case 16: {
                double value = (Double) obj;
                return value > 0.0;
            }
            case 18:
                return ((String) obj).length() >= 1;
            case 19:
                return ((String) obj).length() >= 1;
            case 21: {
                double value = (Double) obj;
                return value > 0.0;
            }
            case 22:
                return ((String) obj).length() >= 1;
            case 23:
                return (Long) obj >= 0L;
            // Any kind not listed above, such as 0, 1 or 4, is treated as a String here, so
            // passing a Long under such a kind throws ClassCastException.
            default:
                return ((String) obj).length() >= 1;
        }
    }

    /**
     * Every branch applies the same test, so the result does not depend on kind: an empty list
     * gives false, one element gives true, and null throws NullPointerException.
     */
    public boolean isValid(List list) {
        switch (this.kind) {
            case 4:
                return list.size() >= 1;
            case 5:
                return list.size() >= 1;
            case 7:
                return list.size() >= 1;
            case 11:
                return list.size() >= 1;
            case 12:
                return list.size() >= 1;
            case 13:
                return list.size() >= 1;
            case 14:
                return list.size() >= 1;
            case 17:
                return list.size() >= 1;
            case 20:
                return list.size() >= 1;
            case 24:
                return list.size() >= 1;
            case 26:
                return list.size() >= 1;
            case 27:
                return list.size() >= 1;
            case 28:
                return list.size() >= 1;
            default:
                return list.size() >= 1;
        }
    }

    /**
     * The argument must be a SupportSQLiteStatement; the result is the first column of the first
     * row the query returns, as a String.
     */
    @Override
    public Object apply(Object obj) {
        return ((SupportSQLiteStatement) obj).simpleQueryForString();
    }
}
