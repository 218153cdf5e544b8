package migration;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cybelio.homeworkouts.room.HomeDatabase_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The migrations HomeApplication adds to the database builder, one for each version step from 1 to
 * 14. Every step does the same: it brings the database to the version-14 schema of
 * HomeDatabase_Impl.SCHEMA, keeping every row. A step that finds the schema current changes
 * nothing, so only the first step of a chain does any work.
 */
public final class DatabaseMigrations {

    public static final Migration MIGRATION_1 = new SchemaMigration(1);
    public static final Migration MIGRATION_2 = new SchemaMigration(2);
    public static final Migration MIGRATION_3 = new SchemaMigration(3);
    public static final Migration MIGRATION_4 = new SchemaMigration(4);
    public static final Migration MIGRATION_5 = new SchemaMigration(5);
    public static final Migration MIGRATION_6 = new SchemaMigration(6);
    public static final Migration MIGRATION_7 = new SchemaMigration(7);
    public static final Migration MIGRATION_8 = new SchemaMigration(8);
    public static final Migration MIGRATION_9 = new SchemaMigration(9);
    public static final Migration MIGRATION_10 = new SchemaMigration(10);
    public static final Migration MIGRATION_11 = new SchemaMigration(11);
    public static final Migration MIGRATION_12 = new SchemaMigration(12);
    public static final Migration MIGRATION_13 = new SchemaMigration(13);

    private DatabaseMigrations() {
    }

    /** The step from startVersion to the next version. */
    private static final class SchemaMigration extends Migration {

        SchemaMigration(int startVersion) {
            super(startVersion, startVersion + 1);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            toCurrentSchema(db);
        }
    }

    /**
     * Creates each missing table, rebuilds each table whose definition differs from the current
     * one, and puts each table's indices in line with the current ones.
     */
    static void toCurrentSchema(SupportSQLiteDatabase db) {
        for (String[] table : HomeDatabase_Impl.SCHEMA) {
            String name = table[0];
            String createTable = table[1];
            String stored = null;
            Map<String, String> indices = new HashMap<>();
            // sqlite_master keeps each statement without IF NOT EXISTS; automatic indices have no sql.
            Cursor cursor = db.query("SELECT type, name, sql FROM sqlite_master WHERE tbl_name = ? AND sql IS NOT NULL",
                    new Object[]{name});
            try {
                while (cursor.moveToNext()) {
                    if ("table".equals(cursor.getString(0))) {
                        stored = cursor.getString(2);
                    } else if ("index".equals(cursor.getString(0))) {
                        indices.put(cursor.getString(1), cursor.getString(2));
                    }
                }
            } finally {
                cursor.close();
            }
            if (stored == null) {
                db.execSQL(createTable);
            } else if (!stored.equals(stored(createTable))) {
                // Dropping the old table drops its indices too.
                rebuild(db, name, createTable);
                indices.clear();
            }
            Set<String> wanted = new HashSet<>();
            for (int i = 2; i < table.length; i++) {
                wanted.add(stored(table[i]));
            }
            if (!wanted.equals(new HashSet<>(indices.values()))) {
                for (String index : indices.keySet()) {
                    db.execSQL("DROP INDEX IF EXISTS `" + index + "`");
                }
                for (int i = 2; i < table.length; i++) {
                    db.execSQL(table[i]);
                }
            }
        }
    }

    /** The text sqlite_master holds for a statement of the schema. */
    private static String stored(String statement) {
        return statement.replace(" IF NOT EXISTS", "");
    }

    /**
     * Moves the table aside, creates it anew and copies the rows with the columns both have. A
     * NOT NULL column that the old table lacks, or holds NULL in, gets its declared default, else
     * 0 (or the empty text).
     */
    private static void rebuild(SupportSQLiteDatabase db, String name, String createTable) {
        String old = name + "_old";
        db.execSQL("ALTER TABLE `" + name + "` RENAME TO `" + old + "`");
        db.execSQL(createTable);
        Set<String> oldColumns = new HashSet<>();
        Cursor cursor = db.query("PRAGMA table_info(`" + old + "`)");
        try {
            while (cursor.moveToNext()) {
                oldColumns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        } finally {
            cursor.close();
        }
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        List<Object> args = new ArrayList<>();
        cursor = db.query("PRAGMA table_info(`" + name + "`)");
        try {
            while (cursor.moveToNext()) {
                String column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                boolean notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0;
                boolean primaryKey = cursor.getInt(cursor.getColumnIndexOrThrow("pk")) != 0;
                String defaultValue = cursor.getString(cursor.getColumnIndexOrThrow("dflt_value"));
                boolean present = oldColumns.contains(column);
                // A NULL primary key gets a new id; a missing nullable column stays NULL.
                boolean fill = notNull && !primaryKey;
                if (!present && !fill) {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('`').append(column).append('`');
                if (!fill) {
                    select.append('`').append(column).append('`');
                    continue;
                }
                select.append(present ? "IFNULL(`" + column + "`, ?)" : "?");
                if (defaultValue != null) {
                    args.add(defaultValue.startsWith("'") && defaultValue.endsWith("'")
                            ? defaultValue.substring(1, defaultValue.length() - 1).replace("''", "'")
                            : defaultValue);
                } else {
                    args.add("TEXT".equalsIgnoreCase(type) ? "" : "0");
                }
            }
        } finally {
            cursor.close();
        }
        if (into.length() > 0) {
            db.execSQL("INSERT INTO `" + name + "` (" + into + ") SELECT " + select + " FROM `" + old + "`",
                    args.toArray());
        }
        db.execSQL("DROP TABLE `" + old + "`");
    }
}
