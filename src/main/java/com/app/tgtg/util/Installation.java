/*
 * The id is cached in a static field after the first successful read, so the file is read at most
 * once per process. Synchronization stops two threads from creating the file at the same time.
 */
package com.app.tgtg.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id for this installation of the app: a random UUID, kept in a file until the app's data is
 * cleared.
 */
public final class Installation {

    private static final String FILE_NAME = "INSTALLATION";

    private static String id;

    private Installation() {
    }

    public static synchronized String id(Context context) {
        if (id == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            try {
                // The file is written only when it is absent, so an existing id is never replaced.
                if (!file.exists()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    // The whole file is read as the id; a UUID string is 36 ASCII bytes, so a file
                    // written here gives a 36-byte buffer.
                    byte[] bytes = new byte[(int) in.length()];
                    in.readFully(bytes);
                    id = new String(bytes, StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                // I/O errors surface as an unchecked exception; id stays null, so the next call
                // tries again.
                throw new RuntimeException(e);
            }
        }
        return id;
    }
}
