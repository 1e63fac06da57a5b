// Stand-in for LitePal's LitePalSupport (org.litepal.crud), which no registry serves here: save()
// inserts the public fields as a row of a table named after the class (created when missing).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * Inserts each save() as a row in a table named after the lowercased class, created when missing;
 * unlike LitePal, the new id is not kept on the object.
 */
public class LitePalSupport {

    public boolean save() {
        try {
            String table = getClass().getSimpleName().toLowerCase(Locale.US);
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            ContentValues values = new ContentValues();
            for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    String type = sqlType(field);
                    if (type != null) {
                        create.append(", ").append(field.getName()).append(' ').append(type);
                        put(values, field.getName(), field.get(this));
                    }
                }
            }
            SQLiteDatabase db = LitePal.getDatabase();
            db.execSQL(create.append(')').toString());
            return db.insert(table, null, values) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /** The column type of a public instance field, or null when it is not stored. */
    private static String sqlType(Field field) {
        int modifiers = field.getModifiers();
        // Private fields are skipped here, whereas LitePal stores them too.
        if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
            return null;
        }
        Class<?> t = field.getType();
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, ((Number) value).doubleValue());
        }
    }
}
