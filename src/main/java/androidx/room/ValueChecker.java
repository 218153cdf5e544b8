/*
 * Gathers five callback interfaces into one class, with a shared instance per kind in the VARIANT
 * constants. Only check and isValid branch on kind; apply, extract and invoke behave the same for
 * every instance. check casts its argument to the type its kind expects and tests one bound, and
 * isValid asks for at least one element, except kind 22, which needs two. apply runs an update or
 * delete statement, extract hands a Context to FirebaseCommonRegistrar.b, and invoke calls b on
 * the object it receives.
 */
package androidx.room;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p_2;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.List;

import ve.ListCheck;
import ve.ValueCheck;

/** Several small callbacks in one class; {@code kind} selects which one an instance is. */
public final class ValueChecker implements Function, p_2.a_2, LibraryVersionComponent.VersionExtractor, ValueCheck, ListCheck {
    /**
     * Kinds 11 and 21, which check handles, have no constant here, so those need the public
     * constructor.
     */
    public static final ValueChecker VARIANT_0 = new ValueChecker(0);
    public static final ValueChecker VARIANT_1 = new ValueChecker(1);
    public static final ValueChecker VARIANT_2 = new ValueChecker(2);
    public static final ValueChecker VARIANT_3 = new ValueChecker(3);
    public static final ValueChecker VARIANT_4 = new ValueChecker(4);
    public static final ValueChecker VARIANT_5 = new ValueChecker(5);
    public static final ValueChecker VARIANT_6 = new ValueChecker(6);
    public static final ValueChecker VARIANT_7 = new ValueChecker(7);
    public static final ValueChecker VARIANT_8 = new ValueChecker(8);
    public static final ValueChecker VARIANT_9 = new ValueChecker(9);
    public static final ValueChecker VARIANT_10 = new ValueChecker(10);
    public static final ValueChecker VARIANT_12 = new ValueChecker(12);
    public static final ValueChecker VARIANT_13 = new ValueChecker(13);
    public static final ValueChecker VARIANT_14 = new ValueChecker(14);
    public static final ValueChecker VARIANT_15 = new ValueChecker(15);
    public static final ValueChecker VARIANT_16 = new ValueChecker(16);
    public static final ValueChecker VARIANT_17 = new ValueChecker(17);
    public static final ValueChecker VARIANT_18 = new ValueChecker(18);
    public static final ValueChecker VARIANT_19 = new ValueChecker(19);
    public static final ValueChecker VARIANT_20 = new ValueChecker(20);
    public static final ValueChecker VARIANT_22 = new ValueChecker(22);
    public static final ValueChecker VARIANT_23 = new ValueChecker(23);
    public static final ValueChecker VARIANT_24 = new ValueChecker(24);
    public static final ValueChecker VARIANT_25 = new ValueChecker(25);
    public static final ValueChecker VARIANT_26 = new ValueChecker(26);
    public static final ValueChecker VARIANT_27 = new ValueChecker(27);
    public static final ValueChecker VARIANT_28 = new ValueChecker(28);
    /**
     * Fixed at construction, so each instance's behavior never changes after creation.
     */
    public final int kind;

    public ValueChecker(int kind) {
        this.kind = kind;
    }

    /**
     * A mismatched argument type throws ClassCastException, and null throws NullPointerException.
     * Example: kind 3 with 0L gives true, kind 10 with "" gives false.
     */
    @Override
    public boolean check(Object obj) {
        switch (this.kind) {
            case 3:
                return (Long) obj >= 0L;
            case 9:
                return (Long) obj >= 0L;
            case 10:
                return ((String) obj).length() >= 1;
            // Inclusive range: 0.0 and 1.0 pass, 1.01 fails, and NaN fails both comparisons.
            case 11: {
                double value = (Double) obj;
                return value >= 0.0 && value <= 1.0;
            }
            // Strictly positive, so 0.0 and NaN fail.
            case 17: {
                double value = (Double) obj;
                return value > 0.0;
            }
            case 19:
                return ((String) obj).length() >= 1;
            case 20:
                return ((String) obj).length() >= 1;
            case 21:
                return (Long) obj >= 0L;
            case 23:
                return ((String) obj).length() >= 1;
            case 24:
                return (Long) obj >= 0L;
            // Unlisted kinds, such as 0, 1 or 2, expect a String, so a Long here throws
            // ClassCastException.
            default:
                return ((String) obj).length() >= 1;
        }
    }

    /**
     * Gives true for any list of size one or more, except under kind 22; a null list throws
     * NullPointerException.
     */
    @Override
    public boolean isValid(List list) {
        switch (this.kind) {
            case 4:
                return list.size() >= 1;
            case 5:
                return list.size() >= 1;
            case 6:
                return list.size() >= 1;
            case 7:
                return list.size() >= 1;
            case 8:
                return list.size() >= 1;
            case 12:
                return list.size() >= 1;
            case 13:
                return list.size() >= 1;
            case 14:
                return list.size() >= 1;
            case 15:
                return list.size() >= 1;
            case 16:
                return list.size() >= 1;
            case 18:
                return list.size() >= 1;
            // The one kind needing two elements: a list of size 1 fails here but passes under
            // every other kind.
            case 22:
                return list.size() >= 2;
            case 25:
                return list.size() >= 1;
            case 26:
                return list.size() >= 1;
            case 27:
                return list.size() >= 1;
            default:
                return list.size() >= 1;
        }
    }

    /**
     * Returns the number of rows the statement changed, boxed as an Integer; obj must be a
     * SupportSQLiteStatement.
     */
    @Override
    public Object apply(Object obj) {
        return ((SupportSQLiteStatement) obj).executeUpdateDelete();
    }

    /**
     * The argument must be a Context, or the cast throws ClassCastException.
     */
    @Override
    public String extract(Object obj) {
        return FirebaseCommonRegistrar.b((Context) obj);
    }

    /**
     * The argument must be an an.b_2; its b method does the work.
     */
    @Override
    public void invoke(Object obj) {
        ((an.b_2) obj).b();
    }
}
