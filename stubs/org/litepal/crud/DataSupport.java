// Stand-in for LitePal (not served by any registry): the base class of a stored model, over
// Android's SQLite. One database "litepal.db"; one table per model class, named by its simple name,
// with an id column and a TEXT column for each of the model's String fields. Conditions are given
// as LitePal's callers write them: the where clause first, then one value per "?".
// The Context is the Application that MyAppli hands to xUtils (x.Ext.init).
package org.litepal.crud;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.x;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static Application sApp;
    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sTables = new HashSet<String>();

    /** Inserts this object as a new row. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                values.put(f.getName(), (String) f.get(this));
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return db(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** All rows, in the order they were saved. */
    public static <T> List<T> findAll(Class<T> model) {
        return new Query(new String[0]).find(model);
    }

    public static int count(Class<?> model) {
        return (int) DatabaseUtils.queryNumEntries(db(model), model.getSimpleName());
    }

    public static int deleteAll(Class<?> model, String... conditions) {
        return db(model).delete(model.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> model, ContentValues values, String... conditions) {
        return db(model).update(model.getSimpleName(), values, clause(conditions), args(conditions));
    }

    /** Rows that match the conditions given to where. */
    public static class Query {

        private final String[] mConditions;

        Query(String[] conditions) {
            mConditions = conditions;
        }

        public <T> List<T> find(Class<T> model) {
            List<Field> fields = columns(model);
            // The constructor with the fewest parameters gets nulls (the models' take Strings).
            Constructor<?> ctor = model.getDeclaredConstructors()[0];
            for (Constructor<?> k : model.getDeclaredConstructors()) {
                if (k.getParameterTypes().length < ctor.getParameterTypes().length) {
                    ctor = k;
                }
            }
            ctor.setAccessible(true);
            List<T> rows = new ArrayList<T>();
            Cursor c = db(model).query(model.getSimpleName(), null, clause(mConditions), args(mConditions),
                    null, null, "id");
            try {
                while (c.moveToNext()) {
                    T row = model.cast(ctor.newInstance(new Object[ctor.getParameterTypes().length]));
                    for (Field f : fields) {
                        f.set(row, c.getString(c.getColumnIndexOrThrow(f.getName())));
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                c.close();
            }
            return rows;
        }
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : model.getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** Opens the database (again when the Application changed) and makes the model's table. */
    private static synchronized SQLiteDatabase db(Class<?> model) {
        if (sHelper == null || sApp != x.app()) {
            sApp = x.app();
            sHelper = new SQLiteOpenHelper(sApp, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            sTables.clear();
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        String table = model.getSimpleName();
        if (sTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(model)) {
                sql.append(", ").append(f.getName()).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
