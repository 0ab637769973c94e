/*
 * Reads and writes one private preferences file, using the application instance as the default
 * context. Strings and booleans are stored directly. Objects are Java-serialized, Base64-encoded
 * and stored as strings, and they are read back by reversing those steps.
 */
package com.bratelor.process.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bratelor.process.ApplicationEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences helper; objects are stored as Base64 of their Java serialization.
 */
public class SPUtil {
    /**
     * All helpers share this single file name.
     */
    private static final String NAME = "process";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp() {
        return sp(ApplicationEx.getInstance());
    }

    public static void saveString(String key, String value) {
        // commit writes synchronously, blocking the calling thread until the write finishes.
        sp().edit().putString(key, value).commit();
    }

    /**
     * Never null: "" when unset.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveboolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    /**
     * true when unset: the flags read here ("key_release_flag", "key_release",
     * "key_is_first_decoration_info") only mean something once set to false.
     */
    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, true);
    }

    public static void saveObjectToShare(String key, Object object) {
        saveObjectToShare(ApplicationEx.getInstance(), key, object);
    }

    /**
     * A null object removes the key. The object must be Serializable.
     */
    public static void saveObjectToShare(Context context, String key, Object object) {
        if (object == null) {
            // Removing the key instead of storing a value makes getObjectFromShare return null for
            // it later.
            sp(context).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // An object that is not Serializable throws NotSerializableException here; the catch
            // logs it and nothing is stored, so any earlier value remains.
            oos.writeObject(object);
            oos.close();
            // Base64.DEFAULT inserts line breaks, and decoding with the same flag accepts them.
            sp(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObjectFromShare(String key) {
        return getObjectFromShare(ApplicationEx.getInstance(), key);
    }

    /**
     * A fresh copy each call; null when unset or unreadable.
     */
    public static Object getObjectFromShare(Context context, String key) {
        String data = sp(context).getString(key, "");
        // An empty string and a missing key both count as unset.
        if (data.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            // The caller casts the result, so a stored value of another type fails at that cast.
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
