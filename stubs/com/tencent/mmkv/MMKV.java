/*
 * Stand-in for Tencent's MMKV key-value store (the served MMKV AARs are native and cannot load on
 * the JVM). Only what the app's mmkv/ classes use. An instance is named by its mmapID and backed by
 * two files of the app, <filesDir>/mmkv/<mmapID> (data) and <filesDir>/mmkv/<mmapID>.crc (meta),
 * created when absent. ashmemFD()/ashmemMetaFD() are descriptor numbers from the stand-in's own
 * descriptor table (numbers from 1000 up), not OS descriptors: the JVM under Robolectric cannot
 * read an OS descriptor number. mmkvWithAshmemFD re-opens the instance from an id and a descriptor
 * pair of that table (the same instance when the id matches); for numbers it never gave out it
 * returns null. mmkvWithID(Context, mmapID, cryptKey) is the one way to open an instance first.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MMKV {

    private static final Map<String, MMKV> OPENED = new HashMap<>();
    private static final Map<Integer, File> DESCRIPTORS = new HashMap<>();
    private static int nextDescriptor = 1000;

    private final String mmapID;
    private final File dataFile;
    private final File metaFile;
    private final int fd;
    private final int metaFd;
    /**
     * Only kept so cryptKey() can return it: this stub stores no values and encrypts nothing,
     * unlike MMKV, which encrypts the store's contents with this key.
     */
    private final String cryptKey;

    private MMKV(String mmapID, File dataFile, File metaFile, int fd, int metaFd, String cryptKey) {
        this.mmapID = mmapID;
        this.dataFile = dataFile;
        this.metaFile = metaFile;
        this.fd = fd;
        this.metaFd = metaFd;
        this.cryptKey = cryptKey;
    }

    /** Opens (creating when absent) the store named mmapID in the app's files; one instance per id. */
    public static MMKV mmkvWithID(Context context, String mmapID, String cryptKey) throws IOException {
        synchronized (OPENED) {
            MMKV open = OPENED.get(mmapID);
            if (open != null) {
                return open;
            }
            File dir = new File(context.getFilesDir(), "mmkv");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File data = new File(dir, mmapID);
            File meta = new File(dir, mmapID + ".crc");
            // Both files are left empty and are never read or written here, whereas real MMKV
            // memory-maps them and keeps its key-value data and checksum in them.
            data.createNewFile();
            meta.createNewFile();
            int fd = nextDescriptor++;
            int metaFd = nextDescriptor++;
            DESCRIPTORS.put(fd, data);
            DESCRIPTORS.put(metaFd, meta);
            MMKV mmkv = new MMKV(mmapID, data, meta, fd, metaFd, cryptKey);
            OPENED.put(mmapID, mmkv);
            return mmkv;
        }
    }

    public static MMKV mmkvWithAshmemFD(String mmapID, int fd, int metaFd, String cryptKey) {
        synchronized (OPENED) {
            File data = DESCRIPTORS.get(fd);
            File meta = DESCRIPTORS.get(metaFd);
            if (data == null || meta == null) {
                return null;
            }
            MMKV open = OPENED.get(mmapID);
            if (open != null && open.dataFile.equals(data) && open.metaFile.equals(meta)) {
                return open;
            }
            MMKV mmkv = new MMKV(mmapID, data, meta, fd, metaFd, cryptKey);
            OPENED.put(mmapID, mmkv);
            return mmkv;
        }
    }

    public String mmapID() {
        return mmapID;
    }

    public int ashmemFD() {
        return fd;
    }

    public int ashmemMetaFD() {
        return metaFd;
    }

    public String cryptKey() {
        return cryptKey;
    }
}
