package com.td.framework.utils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one Serializable object per key, in a file of the app's own storage named by the key.
 */
public class SerializableUtil<T extends Serializable> {
    private final Context mContext;

    public SerializableUtil(Context context) {
        mContext = context;
    }

    public void saveSerializableObject(T obj, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)))) {
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearSerializable(String key) {
        getFile(key).delete();
    }

    /**
     * The stored object, or null when there is none or it cannot be read.
     */
    @SuppressWarnings("unchecked")
    public T getSerializable(String key) {
        File file = getFile(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private File getFile(String key) {
        return new File(mContext.getFilesDir(), key);
    }
}
