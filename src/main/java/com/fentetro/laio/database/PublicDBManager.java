/*
 * Opens one SQLite database per application context and maps its rows to plain objects by
 * reflection. When the database is first created, onCreate runs two asset scripts statement by
 * statement. Queries go through select, which adds the WHERE clause and ORDER BY Id. toObject then
 * copies each column into the same-named field of a new instance. queryBySelection returns the
 * first match directly, while queryList collects every match and passes the list to a DBCallBack
 * on the calling thread.
 */
package com.fentetro.laio.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database "laio.db" (cities, districts, car types), created on first open from
 * assets/db/schema.sql and assets/db/seed.sql. Rows map to data classes by column name = field name.
 */
public class PublicDBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "laio.db";
    private static final int DB_VERSION = 1;
    /**
     * queryList indexes this array by table number, so only indexes 3 and 4 name a table.
     */
    private static final String[] TABLES = {null, null, null, "laio_car_type", "laio_city"};

    private static PublicDBManager instance;

    private final Context context;

    private PublicDBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** One manager per application context. */
    public static synchronized PublicDBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing against the application context rather than the caller's context lets
        // activities and services share one manager.
        if (instance == null || instance.context != app) {
            instance = new PublicDBManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The schema runs first because the seed inserts need its tables. SQLiteOpenHelper calls
        // onCreate only when the database file does not exist yet, and an exception here rolls the
        // creation back.
        runScript(db, "db/schema.sql");
        runScript(db, "db/seed.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Executes an asset script statement by statement (statements end with ";" at a line end). */
    private void runScript(SQLiteDatabase db, String asset) {
        String sql;
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole asset is buffered before decoding, so a multi-byte UTF-8 character split
            // across two chunks still decodes correctly.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            sql = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + asset, e);
        }
        StringBuilder statement = new StringBuilder();
        for (String line : sql.split("\n")) {
            String trimmed = line.trim();
            // Blank lines and whole-line "--" comments are skipped. A "--" after code on the same
            // line stays part of the statement.
            if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                continue;
            }
            // The untrimmed line is kept, so literals that span lines keep their spacing. A
            // statement runs only when a line ends with ";", so any text after the last such line
            // is never executed.
            statement.append(line).append('\n');
            if (trimmed.endsWith(";")) {
                db.execSQL(statement.toString());
                statement.setLength(0);
            }
        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    /** The first row of table matching where, as a new instance of clazz; null when none. */
    public <T> T queryBySelection(Class<T> clazz, String table, String where, String[] args) {
        // The " LIMIT 1" tail follows ORDER BY Id, so the match with the lowest Id is returned.
        // try-with-resources closes the cursor even when mapping throws.
        try (Cursor cursor = select(table, where, args, " LIMIT 1")) {
            return cursor.moveToFirst() ? toObject(clazz, cursor) : null;
        }
    }

    /** All rows of table 3 (laio_car_type) or 4 (laio_city) matching where, to the callback. */
    public <T> void queryList(Class<T> clazz, int table, String where, String[] args, DBCallBack<T> callBack) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = select(TABLES[table], where, args, "")) {
            while (cursor.moveToNext()) {
                list.add(toObject(clazz, cursor));
            }
        }
        // The callback runs synchronously after the cursor is closed, and it gets an empty list
        // when nothing matches.
        callBack.onCallBackList(list);
    }

    private Cursor select(String table, String where, String[] args, String tail) {
        // For example, table "laio_city", where "DM = ?" and tail " LIMIT 1" give SELECT * FROM
        // laio_city WHERE DM = ? ORDER BY Id LIMIT 1, with args bound to the placeholders.
        String sql = "SELECT * FROM " + table + (where == null ? "" : " WHERE " + where) + " ORDER BY Id" + tail;
        return rawQuery(sql, args);
    }

    private static <T> T toObject(Class<T> clazz, Cursor cursor) {
        try {
            // setAccessible lets classes with a private no-argument constructor be built. A class
            // with no such constructor fails with NoSuchMethodException, which is rethrown below.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T obj = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // A column with no matching field is ignored. A field with no column keeps its
                // default value.
                Field field = findField(clazz, cursor.getColumnName(i));
                if (field != null) {
                    setField(obj, field, cursor, i);
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot map a row to " + clazz.getName(), e);
        }
    }

    private static Field findField(Class<?> clazz, String name) {
        // Walks up through the superclasses, so inherited fields are filled too. A static or final
        // field with the name is passed over, and the search continues in the superclass.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Only String, int, short, double and their boxed types are set; a field of any other type
     * keeps its default.
     */
    private static void setField(Object obj, Field field, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> type = field.getType();
        // isNull matters only for String and the boxed types, which receive null. A primitive
        // field gets whatever the cursor returns for a NULL column, which is 0 for SQLite cursors.
        boolean isNull = cursor.isNull(i);
        if (type == String.class) {
            field.set(obj, isNull ? null : cursor.getString(i));
        } else if (type == int.class) {
            field.setInt(obj, cursor.getInt(i));
        } else if (type == Integer.class) {
            field.set(obj, isNull ? null : cursor.getInt(i));
        } else if (type == short.class) {
            field.setShort(obj, cursor.getShort(i));
        } else if (type == Short.class) {
            field.set(obj, isNull ? null : cursor.getShort(i));
        } else if (type == double.class) {
            field.setDouble(obj, cursor.getDouble(i));
        } else if (type == Double.class) {
            field.set(obj, isNull ? null : cursor.getDouble(i));
        }
    }
}
