/*
 * Holds a single rule number and uses it in two checks: c tests one value and isValid tests a
 * list. The shared constants are preset instances of those rules. In c, rules 1, 3, 6, 8, 11, 17,
 * 18 and 19 need a string with at least one character. Rule 9 needs a double between 0 and 1
 * inclusive. Rules 16 and 26 need a long above zero, and every other rule needs a long of zero or
 * more. isValid passes any list with at least one element, whatever the rule. The two h-producing
 * methods ignore the rule entirely.
 */
package media.seek;

import android.net.Uri;

import b7.h;
import b7.l_2;

import java.util.List;
import java.util.Map;

import ve.f_2;

/**
 * Extractor factory and value/list validator; {@code ruleType} selects the check applied.
 */
public final class FieldValidator implements l_2, ve.l_2, f_2 {

    /**
     * Chooses which branch of c or isValid runs; it is fixed at construction and never changes.
     */
    public final int ruleType;

    public FieldValidator(int ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * Each constant's name matches its rule's branch. For example, rule 1 takes the string branch
     * of c, and rule 5 makes sense only with isValid.
     */
    public static final FieldValidator NON_EMPTY_STRING = new FieldValidator(1);

    public static final FieldValidator NON_EMPTY_LIST = new FieldValidator(5);

    public static final FieldValidator NON_EMPTY_STRING_B = new FieldValidator(6);

    public static final FieldValidator NON_NEGATIVE_LONG = new FieldValidator(7);

    public static final FieldValidator NON_EMPTY_LIST_D = new FieldValidator(10);

    public static final FieldValidator NON_EMPTY_LIST_B = new FieldValidator(13);

    public static final FieldValidator NON_EMPTY_LIST_C = new FieldValidator(14);

    public static final FieldValidator UNIT_INTERVAL_DOUBLE = new FieldValidator(9);

    public static final FieldValidator NON_EMPTY_STRING_D = new FieldValidator(17);

    public static final FieldValidator NON_EMPTY_STRING_E = new FieldValidator(18);

    public static final FieldValidator NON_EMPTY_STRING_F = new FieldValidator(19);

    public static final FieldValidator NON_NEGATIVE_LONG_D = new FieldValidator(12);

    public static final FieldValidator NON_NEGATIVE_LONG_H = new FieldValidator(21);

    public static final FieldValidator NON_EMPTY_STRING_C = new FieldValidator(11);

    public static final FieldValidator NON_EMPTY_LIST_E = new FieldValidator(22);

    public static final FieldValidator NON_NEGATIVE_LONG_J = new FieldValidator(23);

    public static final FieldValidator NON_NEGATIVE_LONG_K = new FieldValidator(25);

    public static final FieldValidator NON_NEGATIVE_LONG_L = new FieldValidator(27);

    public static final FieldValidator NON_NEGATIVE_LONG_M = new FieldValidator(28);

    /**
     * Builds a new one-element array holding a fresh d_2(0) on every call, so callers never share
     * the array.
     */
    public h[] a() {
        return new h[] {new d_2(0)};
    }

    @Override
    public h[] b(Uri uri, Map map) {
        // The uri and map are ignored; the result is the same as calling a().
        return a();
    }

    @Override
    public boolean c(Object object) {
        // Starts false, and each branch can only raise it to true, so any value that fails its
        // test returns false. A null object throws instead, from the cast, the unboxing or
        // length().
        boolean isValid = false;
        switch (ruleType) {
            case 1:
                // A string that is not empty passes: "a" gives true and "" gives false. A
                // non-String object throws ClassCastException.
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 2:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 3:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 4:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 6:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 7:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 8:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 9:
                // Both ends are inclusive: 0.0 and 1.0 pass, 0.5 passes, and 1.5 or -0.01 fail.
                isValid = ((Double) object) >= 0d && ((Double) object) <= 1.0d ? true : isValid;
                break;
            case 11:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 12:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 15:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 16:
                // This test is strict, unlike rule 15 above it: 0L fails here but passes rule 15,
                // and 1L passes both.
                isValid = ((Long) object) > 0L ? true : isValid;
                break;
            case 17:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 18:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 19:
                isValid = ((String) object).length() >= 1 ? true : isValid;
                break;
            case 20:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 21:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 23:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 24:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 25:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 26:
                isValid = ((Long) object) > 0L ? true : isValid;
                break;
            case 27:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            case 28:
                isValid = ((Long) object) >= 0L ? true : isValid;
                break;
            default:
                // Every rule without its own case lands here, including the list rules 5, 10, 13,
                // 14 and 22, so the object is always cast to Long.
                isValid = ((Long) object) >= 0L ? true : isValid;
        }
        return isValid;
    }

    @Override
    public boolean isValid(List list) {
        // A list of size 1 or more gives true and an empty list gives false; a null list throws
        // NullPointerException.
        boolean isValid = false;
        switch (ruleType) {
            case 5:
                isValid = list.size() >= 1 ? true : isValid;
                break;
            case 10:
                isValid = list.size() >= 1 ? true : isValid;
                break;
            case 13:
                isValid = list.size() >= 1 ? true : isValid;
                break;
            case 14:
                isValid = list.size() >= 1 ? true : isValid;
                break;
            case 22:
                isValid = list.size() >= 1 ? true : isValid;
                break;
            default:
                // Matches the listed cases, so every rule gives the same result here.
                isValid = list.size() >= 1 ? true : isValid;
        }
        return isValid;
    }
}
