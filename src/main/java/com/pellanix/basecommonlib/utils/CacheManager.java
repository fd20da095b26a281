/*
 * get returns a shared instance tied to the cache directory. Every put ends in write and every get
 * ends in read, and both are synchronized on the instance, so within one instance a read never
 * sees a file half written by another thread. Strings and serialized objects use the same file
 * layout, so reading a key with the wrong getter gives garbled text or null instead of an error.
 */
package com.pellanix.basecommonlib.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 磁盘缓存：每个 key 一个文件，放在应用缓存目录的 CacheManager 下。
 * 文件开头是过期时刻（毫秒，0 表示不过期），其后是内容：字符串按 UTF-8，对象按 Java 序列化。
 * 过期的值读取时删除并返回 null。
 */
public class CacheManager {

    private static final String DIR_NAME = "CacheManager";
    /**
     * Replaced only when a context yields a different directory, so all callers in one application
     * share one instance and one lock.
     */
    private static CacheManager instance;

    private final File dir;

    private CacheManager(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheManager get(Context context) {
        // Uses the application context's cache directory, so any Activity gives the same path.
        File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        // Directories are compared with File.equals, which compares paths.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new CacheManager(dir);
        }
        return instance;
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    public static CacheManager getCache(Context context) {
        return get(context);
    }

    /** 保存字符串，不过期 */
    public void put(String key, String value) {
        put(key, value, 0);
    }

    /** 保存字符串，saveSeconds 秒后过期 */
    public void put(String key, String value, int saveSeconds) {
        // A null string is passed on as null data, which write treats as a delete.
        write(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8), saveSeconds);
    }

    /** 保存可序列化的对象，不过期 */
    public void put(String key, Object value) {
        // A String argument resolves to the String overload at compile time and is stored as UTF-8
        // text; a String typed as Object is serialized instead.
        put(key, value, 0);
    }

    /** 保存可序列化的对象，saveSeconds 秒后过期 */
    public void put(String key, Object value, int saveSeconds) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The value and everything it references must be Serializable; otherwise writeObject
        // throws an IOException, it is logged, and nothing is stored.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            BmLogUtils.logError("CacheManager", "put " + key, e);
            return;
        }
        // Serialization finishes before the file is touched, so a serialization failure leaves the
        // existing entry unchanged.
        write(key, bytes.toByteArray(), saveSeconds);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putString(String key, String value, int saveSeconds) {
        put(key, value, saveSeconds);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** 读取字符串，没有或已过期时返回 null */
    public String getAsString(String key) {
        byte[] data = read(key);
        // Reading an object entry through this method decodes serialization bytes as UTF-8 and
        // returns unreadable text.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public String get(String key) {
        return getAsString(key);
    }

    public String load(String key) {
        return getAsString(key);
    }

    /** 读取对象，没有、已过期或无法还原时返回 null */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // Returns whatever type was stored; the caller must cast it, and a ClassCastException
            // from that cast is not caught here.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            BmLogUtils.logError("CacheManager", "getAsObject " + key, e);
            return null;
        }
    }

    public Object getObject(String key) {
        return getAsObject(key);
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    public void clear() {
        // listFiles returns null when the directory does not exist yet, for example before the
        // first put.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        try {
            // URL-encoding keeps keys that contain slashes or spaces within a single file name;
            // for example, "a/b c" becomes "a%2Fb+c".
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    private synchronized void write(String key, byte[] data, int saveSeconds) {
        if (data == null) {
            // Putting null deletes the key, so a later read returns null, just as for a missing
            // entry.
            remove(key);
            return;
        }
        // Creates the directory on the first write; the result is ignored, and a failure shows up
        // as an IOException when the file is opened.
        dir.mkdirs();
        // saveSeconds is widened to long before multiplying, so large values do not overflow; 3600
        // at time T stores T + 3600000, and zero or a negative value means no expiry.
        long deadline = saveSeconds > 0 ? System.currentTimeMillis() + saveSeconds * 1000L : 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            // The 8-byte header is written first; read relies on this fixed size to work out the
            // payload length.
            out.writeLong(deadline);
            // FileOutputStream truncates the file when it opens it, so a longer old value cannot
            // leave trailing bytes.
            out.write(data);
        } catch (IOException e) {
            BmLogUtils.logError("CacheManager", "write " + key, e);
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            long deadline = in.readLong();
            // Compared against the wall clock, so changing the device time can make an entry
            // expire early or last longer.
            if (deadline != 0 && System.currentTimeMillis() > deadline) {
                // Closes the stream before deleting so the file handle is released; the try
                // block's own close then has no further effect.
                in.close();
                f.delete();
                return null;
            }
            // The payload length is the file size minus the 8-byte header; for example, a 20-byte
            // file yields 12 bytes.
            byte[] data = new byte[(int) f.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            // Any read error is logged and reported as a missing entry.
            BmLogUtils.logError("CacheManager", "read " + key, e);
            return null;
        }
    }
}
