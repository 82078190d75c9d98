/*
 * Saves values as strings in the private "local_data" SharedPreferences file and reads them back
 * by key. Writes go through EditorCompat, which calls apply (asynchronous disk write) when it can
 * be found and invoked by reflection, and falls back to the blocking commit otherwise.
 */
package com.yk.e.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class LocalStorage {
    public static void putValue(Context context, String key, Object value) {
        // A null value is ignored: the existing entry stays and is not removed. Values that are
        // not strings are stored through toString.
        if (value != null) {
            SharedPreferences.Editor editor = context
                    .getSharedPreferences("local_data",
                            Context.MODE_PRIVATE).edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else {
                editor.putString(key, value.toString());
            }
            EditorCompat.apply(editor);
        }
    }

    /**
     * Returns defValue when the key is absent. A key stored with a non-string type makes getString
     * throw ClassCastException.
     */
    public static String getValue(Context context, String key, String defValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "local_data", Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, defValue);
    }

    /**
     * Calls apply() on an {@link SharedPreferences.Editor} through reflection when the
     * method is available, otherwise falls back to commit().
     */
    static final class EditorCompat {
        /**
         * The method is looked up once, when the class is initialised, and is null if apply cannot
         * be found.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * If the invocation throws any of the listed reflection errors, including an exception
         * raised inside apply, control falls through to commit so the edit is still written.
         */
        public static  void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }
}
