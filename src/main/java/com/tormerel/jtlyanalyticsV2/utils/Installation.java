/*
 * id returns a UUID that is kept in the file INSTALLATION in the app's files directory. The first
 * call writes a random UUID if the file is missing, reads the whole file back as a UTF-8 string
 * and caches it in sID; later calls return the cache. Any failure becomes a RuntimeException and
 * leaves sID null, so the next call tries again. synchronized keeps two first calls from both
 * writing.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * The id of this installation: a UUID written once to the app's files and read back after.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws Exception {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The buffer is sized from the file's length, so the returned string is the file's whole
        // content.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes, "utf-8");
    }

    private static void writeInstallationFile(File installation) throws Exception {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(UUID.randomUUID().toString().getBytes("utf-8"));
        out.close();
    }
}
