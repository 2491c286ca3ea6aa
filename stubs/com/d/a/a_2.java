/* Stand-in for xUtils 2's DbUtils (obfuscated as com.d.a.a_2): a small reflection ORM over
 * SQLiteOpenHelper. save (a(Object)) creates the entity's table from its annotations
 * (com.d.a.a.a.*) when missing and inserts a row; findFirst (a(Selector)) and findAll (b(Selector),
 * b(Class)) read rows back into new entity objects. Every field that is not static or transient and
 * has a storable type is a column, named by @b_2(a) or else by the field name. Values always go to
 * SQLite as bound arguments. */
package com.d.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.d.a.a.a.b_2;
import com.d.a.a.a.f;
import com.d.a.a.a.h;
import com.d.a.a.a.j;
import com.d.a.a.c.e;
import com.d.a.b.b;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private a_2(Context context, String dbName, int dbVersion) {
        helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on the first save of each entity class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                dropAllTables(db);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                dropAllTables(db);
            }
        };
    }

    /**
     * Opens (creating if needed) the database file dbName. A version change drops every table;
     * they come back empty on the next save.
     */
    public static a_2 a(Context context, String dbName, int dbVersion) {
        Context app = context.getApplicationContext();
        // Every call builds a new instance with its own SQLiteOpenHelper, whereas xUtils 2's
        // create hands back one cached DbUtils per database name.
        return new a_2(app != null ? app : context, dbName, dbVersion);
    }

    /** save: inserts entity as a new row; an auto-increment id field gets the new row id. */
    public synchronized void a(Object entity) throws b {
        if (entity == null) {
            return;
        }
        try {
            Table table = table(entity.getClass());
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL(table.createSql());

            List<String> names = new ArrayList<>();
            List<Field> fields = new ArrayList<>();
            for (int i = 0; i < table.fields.size(); i++) {
                Field field = table.fields.get(i);
                if (table.autoId && field == table.id) {
                    continue;
                }
                names.add(quote(table.columns.get(i)));
                fields.add(field);
            }
            String sql;
            if (names.isEmpty()) {
                sql = "INSERT INTO " + quote(table.name) + " DEFAULT VALUES";
            } else {
                StringBuilder marks = new StringBuilder();
                for (int i = 0; i < names.size(); i++) {
                    marks.append(i == 0 ? "?" : ", ?");
                }
                sql = "INSERT INTO " + quote(table.name) + " (" + String.join(", ", names)
                        + ") VALUES (" + marks + ")";
            }
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < fields.size(); i++) {
                    bind(statement, i + 1, fields.get(i).get(entity));
                }
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    throw new b("insert into " + table.name + " failed");
                }
                // Writing the new row id into the entity goes beyond xUtils 2's save, which leaves
                // the id field as it was; xUtils 2 has a separate saveBindingId for that.
                if (table.autoId) {
                    setNumber(table.id, entity, rowId);
                }
            } finally {
                statement.close();
            }
        } catch (RuntimeException | ReflectiveOperationException ex) {
            throw new b(ex);
        }
    }

    /** findFirst: the first row the selector matches, or null when none does. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T a(e selector) throws b {
        List<Object> rows = query(selector, true);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** findAll: every row the selector matches; empty when the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> b(e selector) throws b {
        return (List<T>) query(selector, false);
    }

    /** findAll: every row of entityType's table. */
    public synchronized <T> List<T> b(Class<T> entityType) throws b {
        return b(e.a(entityType));
    }

    private List<Object> query(e selector, boolean firstOnly) throws b {
        List<Object> rows = new ArrayList<>();
        try {
            Table table = table(selector.entityType());
            SQLiteDatabase db = helper.getWritableDatabase();
            // A table that was never created gives an empty list here, whereas xUtils 2's findAll
            // and findFirst return null in that case.
            if (!tableExists(db, table.name)) {
                return rows;
            }
            String sql = "SELECT * FROM " + quote(table.name) + selector.clauses()
                    + (firstOnly ? " LIMIT 1" : "");
            Cursor cursor = db.rawQuery(sql, selector.args());
            try {
                while (cursor.moveToNext()) {
                    rows.add(read(table, cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException | ReflectiveOperationException ex) {
            throw new b(ex);
        }
        return rows;
    }

    private Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(type);
            tables.put(type, table);
        }
        return table;
    }

    private static boolean tableExists(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static void dropAllTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            db.execSQL("DROP TABLE IF EXISTS " + quote(name));
        }
    }

    private static Object read(Table table, Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = table.type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (int i = 0; i < table.fields.size(); i++) {
            int index = cursor.getColumnIndex(table.columns.get(i));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Field field = table.fields.get(i);
            Class<?> t = field.getType();
            Object value;
            if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else {
                value = cursor.getString(index);
            }
            field.set(entity, value);
        }
        return entity;
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private static void setNumber(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(entity, (int) value);
        } else {
            field.set(entity, value);
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** SQLite type for a field type (the entities' int, long, boolean and String), or null when
     * the type is not stored. */
    private static String sqlType(Class<?> t) {
        // Only these types become columns, and fields of any other type are skipped without error,
        // whereas xUtils 2 also stores double, float, short, byte, char, byte[] and Date fields.
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return t == String.class ? "TEXT" : null;
    }

    /** The columns of one entity class, read from its fields and annotations. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field id;
        boolean autoId;

        Table(Class<?> type) {
            this.type = type;
            h tableName = type.getAnnotation(h.class);
            name = tableName != null ? tableName.a() : type.getName().replace('.', '_');

            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    b_2 column = field.getAnnotation(b_2.class);
                    String columnName = column != null && !column.a().isEmpty()
                            ? column.a() : field.getName();
                    fields.add(field);
                    columns.add(columnName);
                    // Only a field marked @e becomes the id here; when no field is marked, xUtils
                    // 2 also takes a field named id or _id.
                    if (field.isAnnotationPresent(com.d.a.a.a.e.class)) {
                        id = field;
                    }
                }
            }
            Class<?> idType = id == null ? null : id.getType();
            autoId = id != null && !id.isAnnotationPresent(f.class)
                    && (idType == int.class || idType == Integer.class
                    || idType == long.class || idType == Long.class);
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(columns.get(i))).append(' ').append(sqlType(field.getType()));
                if (field == id) {
                    sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                if (field.isAnnotationPresent(j.class)) {
                    sql.append(" UNIQUE");
                }
            }
            return sql.append(')').toString();
        }
    }
}
