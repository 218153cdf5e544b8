/*
 * Gathers small callbacks selected by kind. apply either asks whether the current thread holds the
 * database lock or loads each transport context referenced by at least one stored event.
 * validateValue and isValid check single values and list sizes, and evaluate forwards a frame test
 * unchanged for every kind. The loading branch queries SQLite, rebuilds each row as a
 * TransportContext with its priority mapped and its extras Base64-decoded, and closes the cursor
 * in a finally block. The constants only fix a kind number; which method handles a kind, and which
 * cast it applies, comes from the switch cases.
 */
package androidx.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.applovin.exoplayer2.e.f.d_2;
import com.applovin.exoplayer2.g.e.Id3Decoder;

import encoding.Encoding;

import expressions.Expression;

import functions.Function3;

import java.util.ArrayList;
import java.util.List;

import mapping.PriorityMapping;

import org.json.JSONObject;

import parsing.ParsingEnvironment;
import parsing.TypeRules;

import persistence.EventStore;

import schema.ContainerSchema;
import schema.DownloadSchema;
import schema.FocusSchema;
import schema.FontSchema;
import schema.GallerySchema;
import schema.GridSchema;
import schema.ImageSchema;
import schema.InputSchema;
import schema.LayoutSchema;
import schema.MarginSchema;
import schema.PagerSchema;
import schema.PatchSchema;
import schema.SchemaCompanion;
import schema.SelectSchema;
import schema.SeparatorSchema;
import schema.ShapeSchema;
import schema.StateSchema;
import schema.StrokeSchema;
import schema.TabsSchema;
import schema.TextSchema;
import schema.TimerSchema;
import schema.VariableSchema;
import schema.VideoSchema;
import schema.VisibilitySchema;

import transport.TransportContext;
import transport.TransportContextImpl;

import java.util.Objects;

import validation.Constraint;
import validation.Validator;

public final class n_2 implements Function, Id3Decoder.FramePredicate, EventStore.Operation, TypeRules.Check, Validator, Constraint {
    /**
     * Only kind 0 reaches the lock check in apply. LOAD_TRANSPORT_CONTEXTS (2) and every other
     * non-zero kind run the transport query instead.
     */
    public static final n_2 IS_DB_LOCKED_BY_CURRENT_THREAD = new n_2(0);
    /**
     * evaluate ignores kind, so this instance differs from the others only in its number.
     */
    public static final n_2 FRAME_PREDICATE = new n_2(1);
    public static final n_2 LOAD_TRANSPORT_CONTEXTS = new n_2(2);
    /**
     * No switch has a case 4, so this kind takes every default branch: apply runs the transport
     * query, validateValue requires a non-empty String, and isValid requires a non-empty list.
     */
    public static final n_2 FALLBACK = new n_2(4);
    public static final n_2 DOWNLOAD_VALIDATOR = new n_2(5);
    public static final n_2 FOCUS_VALIDATOR = new n_2(6);
    public static final n_2 FONT_VALIDATOR = new n_2(7);
    public static final n_2 GRID_VALIDATOR = new n_2(8);
    public static final n_2 IMAGE_VALIDATOR = new n_2(10);
    public static final n_2 SHAPE_VALIDATOR = new n_2(12);
    public static final n_2 INPUT_VALIDATOR = new n_2(13);
    public static final n_2 PAGER_VALIDATOR = new n_2(15);
    public static final n_2 SELECT_VALIDATOR = new n_2(16);
    public static final n_2 SEPARATOR_VALIDATOR = new n_2(17);
    public static final n_2 TABS_VALIDATOR = new n_2(18);
    public static final n_2 TEXT_VALIDATOR = new n_2(19);
    public static final n_2 GALLERY_VALIDATOR = new n_2(20);
    public static final n_2 VIDEO_VALIDATOR = new n_2(21);
    public static final n_2 LAYOUT_VALIDATOR = new n_2(22);
    /**
     * Kind 23 accepts only a Double strictly above zero.
     */
    public static final n_2 POSITIVE_VALIDATOR = new n_2(23);
    public static final n_2 PATCH_VALIDATOR = new n_2(24);
    public static final n_2 STATE_VALIDATOR = new n_2(26);
    public static final n_2 VISIBILITY_VALIDATOR = new n_2(27);
    public static final n_2 TIMER_VALIDATOR = new n_2(28);
    public static final n_2 VARIABLE_VALIDATOR = new n_2(29);

    // Selects which of the merged lambda bodies each method runs.
    public final int kind;

    /**
     * Any int is accepted, so kinds without a constant, such as 9, 11, 14 and 25, can still be
     * built and reach their own cases.
     */
    public n_2(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0 returns a Boolean. Any other kind expects a platform SQLiteDatabase, not the support
     * wrapper, and returns an ArrayList of contexts, which is empty when no event references a
     * context.
     */
    @Override
    public Object apply(Object items) {
        switch (kind) {
            case 0:
                return ((SupportSQLiteDatabase) items).isDbLockedByCurrentThread();
            default:
                SQLiteDatabase database = (SQLiteDatabase) items;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                // The join keeps only contexts that some event points to, and DISTINCT collapses
                // the repeat rows one context gets per event. Selecting _id keeps two contexts
                // with equal backend, priority and extras as separate rows. The column indexes 1
                // to 3 read below depend on this select order.
                Cursor rawQuery = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                // The finally block closes the cursor whether the loop completes or a row throws.
                try {
                    ArrayList arrayList = new ArrayList<>();
                    while (rawQuery.moveToNext()) {
                        byte[] extras = null;
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(rawQuery.getString(1));
                        builder.setPriority(PriorityMapping.valueOf(rawQuery.getInt(2)));
                        // A null extras column leaves extras null. Otherwise the text is decoded
                        // with Base64 flag 0, the default alphabet, and Base64.decode throws
                        // IllegalArgumentException on bad padding.
                        String string = rawQuery.getString(3);
                        if (string != null) {
                            extras = Base64.decode(string, 0);
                        }
                        // The extras field is set on the concrete builder, so builder() must
                        // return a TransportContextImpl.Builder or this cast throws
                        // ClassCastException.
                        TransportContextImpl.Builder contextBuilder = (TransportContextImpl.Builder) builder;
                        contextBuilder.extras = extras;
                        arrayList.add(contextBuilder.build());
                    }
                    return arrayList;
                } finally {
                    rawQuery.close();
                }
        }
    }

    /**
     * Ignores kind; every instance forwards the major version and the four id values unchanged.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        return d_2.f(majorVersion, id0, id1, id2, id3);
    }

    /**
     * String kinds need a length of at least one, and a null String throws NullPointerException
     * with the message "it". Long kinds accept zero and up. The two Double kinds are 23, which
     * must be strictly positive, and 25, which must lie in the closed range 0 to 1.
     */
    @Override
    public boolean validateValue(Object it) {
        switch (this.kind) {
            case 5: {
                String value = (String) it;
                Function3<String, JSONObject, ParsingEnvironment, String> reader = DownloadSchema.VALUE_READER;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 6: {
                String value = (String) it;
                FocusSchema instance = FocusSchema.INSTANCE;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 7: {
                long value = (Long) it;
                Expression<Long> defaultValue = FontSchema.DEFAULT_VALUE;
                return value >= 0;
            }
            case 9: {
                String value = (String) it;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 11: {
                long value = (Long) it;
                MarginSchema.Companion companion = MarginSchema.COMPANION;
                return value >= 0;
            }
            case 12: {
                String value = (String) it;
                ShapeSchema instance = ShapeSchema.INSTANCE;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 14: {
                long value = (Long) it;
                ContainerSchema.Companion companion = ContainerSchema.COMPANION;
                return value >= 0;
            }
            case 15: {
                String value = (String) it;
                PagerSchema.Companion companion = PagerSchema.COMPANION;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 17: {
                String value = (String) it;
                SchemaCompanion companion = SeparatorSchema.COMPANION;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
            case 20: {
                long value = (Long) it;
                SchemaCompanion companion = GallerySchema.COMPANION;
                return value >= 0;
            }
            case 22: {
                long value = (Long) it;
                SchemaCompanion companion = LayoutSchema.COMPANION;
                return value >= 0;
            }
            // 0.0 and NaN return false and 0.001 returns true; a null argument fails at the
            // unboxing call.
            case 23:
                return ((Double) it).doubleValue() > 0.0d;
            // Both ends are included: 0.0 and 1.0 pass, and 1.5 fails.
            case 25: {
                double value = (Double) it;
                StrokeSchema.Companion companion = StrokeSchema.COMPANION;
                return value >= 0.0d && value <= 1.0d;
            }
            case 26: {
                long value = (Long) it;
                SchemaCompanion companion = StateSchema.COMPANION;
                return value >= 0;
            }
            case 28: {
                long value = (Long) it;
                TimerSchema.Companion companion = TimerSchema.COMPANION;
                return value >= 0;
            }
            // VISIBILITY_VALIDATOR (27), VARIABLE_VALIDATOR (29) and any kind not listed arrive
            // here and must pass a String; for example, kind 27 with "" returns false.
            default: {
                String value = (String) it;
                SchemaCompanion companion = VariableSchema.COMPANION;
                Objects.requireNonNull(value, "it");
                return !(value.length() < 1);
            }
        }
    }

    /**
     * Every branch applies the same rule: the list must be non-null and hold at least one item, so
     * [] returns false and [x] returns true. The cases differ only in which kind reaches them.
     */
    @Override
    public boolean isValid(List list) {
        switch (this.kind) {
            case 8: {
                SchemaCompanion companion = GridSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 10: {
                SchemaCompanion companion = ImageSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 13: {
                InputSchema instance = InputSchema.INSTANCE;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 16: {
                SchemaCompanion companion = SelectSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 18: {
                TabsSchema.Companion companion = TabsSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 19: {
                SchemaCompanion companion = TextSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 21: {
                VideoSchema.Companion companion = VideoSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            case 24: {
                SchemaCompanion companion = PatchSchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
            // Reached by VISIBILITY_VALIDATOR (27) and any kind not listed, for example
            // PAGER_VALIDATOR (15).
            default: {
                SchemaCompanion companion = VisibilitySchema.COMPANION;
                Objects.requireNonNull(list, "it");
                return !(list.size() < 1);
            }
        }
    }
}
