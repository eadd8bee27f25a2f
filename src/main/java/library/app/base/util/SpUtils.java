/*
 * Stores Serializable objects in one private SharedPreferences file. Each object is
 * Java-serialized to bytes and saved as a Base64 string under its key, and getObject reverses both
 * steps. The singleton keeps no state, and the application Context is used, so any Context may be
 * passed.
 */
package library.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 存取对象（对象需实现 Serializable）
 */
public class SpUtils {

    private static final String NAME = "sp_object_store";
    private static final SpUtils INSTANCE = new SpUtils();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 保存对象，null 时删除 */
    public void put(Context context, String key, Serializable value) {
        if (value == null) {
            // apply updates the in-memory copy at once, so a following getObject in the same
            // process already sees the removal.
            prefs(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag.
            prefs(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // An object graph holding a non-serializable field fails here, and nothing is stored
            // for the key.
            throw new IllegalArgumentException("Cannot save object for key: " + key, e);
        }
    }

    /** 读取对象，没有或读失败时为 null */
    public Object getObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
