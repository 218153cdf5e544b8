/*
 * Bundles many small callbacks behind one class: each shared constant fixes a kind, and each
 * interface method either switches on that kind or ignores it. apply reads a database's maximum
 * size for kind 0 and advances a cursor for any other kind. validateValue checks single values
 * (non-empty strings, non-negative longs, doubles in a range), and isValid checks that lists reach
 * a minimum size. createExtractors, fromBundle and onParsingError do the same thing for every
 * kind. A caller must pair an instance with the method its kind is handled by, because a kind not
 * named in a switch falls to that switch's default branch and its cast.
 */
package androidx.room;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.applovin.exoplayer2.Bundleable;
import com.applovin.exoplayer2.e.Extractor;
import com.applovin.exoplayer2.e.ExtractorsFactory;
import com.applovin.exoplayer2.e.e.d_2;
import com.yandex.div.json.ParsingException;

import expressions.Expression;

import functions.Function3;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import parsing.ParsingEnvironment;

import persistence.EventStore;

import schema.ActionSchema;
import schema.AnimationSchema;
import schema.BorderSchema;
import schema.ContainerSchema;
import schema.GallerySchema;
import schema.GridSchema;
import schema.ImageSchema;
import schema.IndicatorSchema;
import schema.InputSchema;
import schema.LayoutSchema;
import schema.PagerSchema;
import schema.PatchSchema;
import schema.SchemaCompanion;
import schema.SelectSchema;
import schema.SeparatorSchema;
import schema.SliderSchema;
import schema.StateSchema;
import schema.TabsSchema;
import schema.TextSchema;
import schema.TooltipSchema;
import schema.TransitionSchema;
import schema.TriggerSchema;
import schema.VideoSchema;

import java.util.Objects;

import validation.Constraint;
import validation.ParsingErrorLogger;
import validation.ParsingErrors;
import validation.Validator;

public final class m_2 implements Function, Bundleable.Creator, ExtractorsFactory, EventStore.Operation,
        ParsingErrorLogger.Handler, Validator, Constraint {
    /**
     * The number passed in, not the constant's name, decides behaviour: GET_MAXIMUM_SIZE is 0
     * because apply tests only 0, and every other kind reaches the cursor branch.
     */
    public static final m_2 GET_MAXIMUM_SIZE = new m_2(0);
    public static final m_2 BUNDLE_CREATOR = new m_2(1);
    public static final m_2 EXTRACTORS_FACTORY = new m_2(2);
    public static final m_2 MOVE_TO_NEXT = new m_2(3);
    /**
     * onParsingError never reads kind, so any instance would throw in the same way this one does.
     */
    public static final m_2 PARSING_ERROR_THROWER = new m_2(5);
    /**
     * Validator kinds split between the two checks: 7, 13, 21, 26, 27 and 29 are handled by
     * validateValue, while 9, 11, 12, 14, 16 to 20, 22 to 25 and 28 are handled by isValid.
     */
    public static final m_2 ACTION_VALIDATOR = new m_2(7);
    public static final m_2 GRID_VALIDATOR = new m_2(9);
    public static final m_2 IMAGE_VALIDATOR = new m_2(11);
    public static final m_2 INDICATOR_VALIDATOR = new m_2(12);
    public static final m_2 BORDER_VALIDATOR = new m_2(13);
    public static final m_2 INPUT_VALIDATOR = new m_2(14);
    public static final m_2 PAGER_VALIDATOR = new m_2(16);
    public static final m_2 SELECT_VALIDATOR = new m_2(17);
    public static final m_2 SEPARATOR_VALIDATOR = new m_2(18);
    public static final m_2 TABS_VALIDATOR = new m_2(19);
    public static final m_2 TEXT_VALIDATOR = new m_2(20);
    public static final m_2 GALLERY_VALIDATOR = new m_2(21);
    public static final m_2 VIDEO_VALIDATOR = new m_2(22);
    public static final m_2 LAYOUT_VALIDATOR = new m_2(23);
    /**
     * The list check for this kind is the only one that needs two items instead of one.
     */
    public static final m_2 TRANSITION_VALIDATOR = new m_2(24);
    public static final m_2 PATCH_VALIDATOR = new m_2(25);
    public static final m_2 SLIDER_VALIDATOR = new m_2(26);
    public static final m_2 STATE_VALIDATOR = new m_2(27);
    public static final m_2 TRIGGER_VALIDATOR = new m_2(28);
    public static final m_2 TOOLTIP_VALIDATOR = new m_2(29);

    // Selects which of the merged lambda bodies each method runs.
    public final int kind;

    /**
     * The constructor is public and accepts any int, so kinds without a constant, such as 6, 8, 10
     * and 15, can still be built, and an unknown kind reaches each switch's default branch.
     */
    public m_2(int kind) {
        this.kind = kind;
    }

    /**
     * Rethrows every error unchanged whatever the kind, so parsing that reports through this
     * handler stops at the first error. ParsingException must be unchecked for this to compile
     * without a throws clause.
     */
    @Override
    public void onParsingError(ParsingException parsingException) {
        int mode = ParsingErrors.mode;
        throw parsingException;
    }

    /**
     * The argument arrives boxed. A Long case unboxes it, so null throws NullPointerException
     * before any comparison, and an argument of the wrong type throws ClassCastException.
     */
    @Override
    public boolean validateValue(Object it) {
        switch (kind) {
            // String kinds need a length of one or more: "" returns false and "a" returns true.
            // requireNonNull turns a null into a NullPointerException whose message is "it".
            case 6: {
                String value = (String) it;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 7: {
                String value = (String) it;
                ActionSchema.Target.Companion companion = ActionSchema.Target.COMPANION;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            // Zero is allowed: 0 returns true and -1 returns false.
            case 8: {
                long value = (Long) it;
                AnimationSchema instance = AnimationSchema.INSTANCE;
                return value >= 0;
            }
            case 10: {
                String value = (String) it;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 13: {
                long value = (Long) it;
                Function3<String, JSONObject, ParsingEnvironment, Expression<Long>> reader = BorderSchema.VALUE_READER;
                return value >= 0;
            }
            case 15: {
                long value = (Long) it;
                ContainerSchema.Companion companion = ContainerSchema.COMPANION;
                return value >= 0;
            }
            // Strictly positive: 0.0 returns false, and NaN also returns false because every
            // comparison with it is false; 0.5 returns true.
            case 21: {
                double value = (Double) it;
                SchemaCompanion companion = GallerySchema.COMPANION;
                return value > 0.0d;
            }
            case 26: {
                long value = (Long) it;
                Expression<Long> defaultValue = SliderSchema.DEFAULT_VALUE;
                return value >= 0;
            }
            // Closed range: 0.0 and 1.0 pass, -0.01 and 1.01 fail, and NaN fails both bounds.
            case 27: {
                double value = (Double) it;
                SchemaCompanion companion = StateSchema.COMPANION;
                return value >= 0.0d && value <= 1.0d;
            }
            // TOOLTIP_VALIDATOR (29) and any other unlisted kind arrive here, so they must pass a
            // Long.
            default: {
                long value = (Long) it;
                TooltipSchema instance = TooltipSchema.INSTANCE;
                return value >= 0;
            }
        }
    }

    /**
     * Each branch needs a non-null list. Kind 24 needs at least two elements and every other kind
     * needs at least one, so an empty list returns false and null throws NullPointerException.
     */
    @Override
    public boolean isValid(List list) {
        switch (kind) {
            case 9: {
                SchemaCompanion companion = GridSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 11: {
                SchemaCompanion companion = ImageSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 12: {
                IndicatorSchema.Companion companion = IndicatorSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 14: {
                InputSchema instance = InputSchema.INSTANCE;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 16: {
                PagerSchema.Companion companion = PagerSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 17: {
                SchemaCompanion companion = SelectSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 18: {
                SchemaCompanion companion = SeparatorSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 19: {
                TabsSchema.Companion companion = TabsSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 20: {
                SchemaCompanion companion = TextSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 22: {
                VideoSchema.Companion companion = VideoSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 23: {
                SchemaCompanion companion = LayoutSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            // A one-element list returns false here, and a two-element list returns true.
            case 24: {
                Expression<Long> defaultValue = TransitionSchema.DEFAULT_VALUE;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 2);
            }
            case 25: {
                SchemaCompanion companion = PatchSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            // TRIGGER_VALIDATOR (28) lands here, as does any kind not listed above, for example
            // GALLERY_VALIDATOR (21).
            default: {
                TriggerSchema.Companion companion = TriggerSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
        }
    }

    /**
     * Ignores kind, so every instance yields the same extractor array.
     */
    @Override
    public Extractor[] createExtractors() {
        return d_2.i();
    }

    /**
     * Ignores kind and hands this factory, the uri and the header map to the shared static helper.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
    }

    /**
     * Ignores kind; the bundle goes straight to the static reader.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return com.applovin.exoplayer2.b.d_2.b(bundle);
    }

    /**
     * Kind 0 returns the maximum size boxed as a Long. Every other kind, MOVE_TO_NEXT included,
     * casts the argument to Cursor and returns whether it moved to another row, so a database
     * passed with a non-zero kind throws ClassCastException.
     */
    @Override
    public Object apply(Object items) {
        switch (kind) {
            case 0:
                return ((SupportSQLiteDatabase) items).getMaximumSize();
            default:
                return ((Cursor) items).moveToNext();
        }
    }
}
